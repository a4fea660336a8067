/*
 * Simple XML bindings for "results" responses. LoginFetionResult reads a status code and an
 * optional user element whose credential list becomes a domain-to-value map. getCredentials merges
 * that map into a second map that also holds entries passed to addCredential. GetVerifyCodeResult
 * reads a picture certificate's id and picture. Its result code is not read from the XML and is
 * set by the caller.
 */
package com.chinamobile.mcloud.client.logic.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

public class LoginFetionResultModel
{
    @Root(name = "results", strict = false)
    public static class LoginFetionResult
    {
        /**
         * Simple XML treats attributes as required by default, so a response without status-code
         * fails to parse; -1 only survives on an instance built without parsing.
         */
        @Attribute(name = "status-code")
        private int mResultCode = -1;

        /**
         * Not bound to XML; filled by addCredential and by getCredentials, keyed by domain.
         */
        private Map<String, String> mCredentialMap = new HashMap<>();

        /**
         * Optional; without it the getters fall back to "" or -1, and getCredentials returns only
         * entries from addCredential.
         */
        @Element(name = "user", required = false)
        private User mUser;

        /**
         * A second call with the same domain replaces the earlier value.
         */
        public void addCredential(String strDomain, String strCredential)
        {
            mCredentialMap.put(strDomain, strCredential);
        }

        @Root(strict = false)
        public static class User
        {
            @Attribute(name = "mobile-no", required = false)
            private String mPhoneNumber;
            
            /**
             * Stays 0 when the attribute is absent.
             */
            @Attribute(name = "user-status", required = false)
            private int mUserStatus;
            
            @ElementList(name = "credentials", entry = "credential", required = false)
            private List<Credential> mCredentialList;
            
            /**
             * Builds a new map on each call, keyed by domain with the c value; with duplicate
             * domains the later entry wins. Returns null when there is no credentials element, so
             * callers must check.
             */
            public Map<String, String> getCredentialMap(){
                if(mCredentialList == null){
                    return null;
                }
                
                Map<String, String> map = new HashMap<String, String>(6);
                for (Credential credential : mCredentialList)
                {
                    map.put(credential.getDomain(), credential.getCData());
                }
                return map;
            }

            public String getMobileNumber()
            {
                return mPhoneNumber;
            }
            
            public int getUserStatus(){
                return mUserStatus;
            }
        }

        /**
         * Copies the user's credentials into mCredentialMap on every call, so parsed entries
         * override same-domain entries from addCredential. The returned map is the field itself,
         * not a copy.
         */
        public Map<String, String> getCredentials()
        {
            if(mUser == null || mUser.getCredentialMap() == null){
                
            }else{
                mCredentialMap.putAll(mUser.getCredentialMap());
            }
            return mCredentialMap;
        }
        
        /**
         * Returns "" only when there is no user element; a user without mobile-no yields null.
         */
        public String getMobileNo(){
            if(mUser == null){
                return "";
            }
            return mUser.getMobileNumber();
        }

        public int getResultCode()
        {
            return mResultCode;
        }
        
        /**
         * -1 marks a missing user, which differs from the 0 of a user without user-status.
         */
        public int getUserStatus(){
            if(mUser == null){
                return -1;
            }
            return mUser.getUserStatus();
        }
    }
    
    /**
     * Both attributes are optional, so either may be null; a null domain becomes a null key in the
     * map.
     */
    @Root(strict = false)
    public static class Credential
    {
        @Attribute(name = "domain", required = false)
        private String mDomain;

        public String getDomain()
        {
            return mDomain;
        }

        @Attribute(name = "c", required = false)
        private String mCData;
        
        public String getCData()
        {
            return mCData;
        }
    }
    
    
    @Root(name = "results", strict = false)
    public static class GetVerifyCodeResult
    {
        /**
         * Required by default, so a response without pic-certificate fails to parse.
         */
        @Element(name = "pic-certificate")
        private PicCertificateNode picNode;
        /**
         * Not mapped from XML; stays 0 until setResultCode is called.
         */
        private int resultCode;

        public int getResultCode()
        {
            return resultCode;
        }

        public String getVerifyCodeID()
        {
            // Returns "" rather than null when no node is present, and getVerifyCodePic does the
            // same.
            if (picNode != null)
            {
                return picNode.getId();
            }

            return "";
        }

        public String getVerifyCodePic()
        {
            if (picNode != null)
            {
                return picNode.getPic();
            }

            return "";
        }

        public void setResultCode(int resultCode)
        {
            this.resultCode = resultCode;
        }

        @Root(strict = false)
        public static class PicCertificateNode
        {
            /**
             * Both id and pic are required attributes, so a certificate missing either one fails
             * to parse.
             */
            @Attribute(name = "id")
            private String id;
            @Attribute(name = "pic")
            private String pic;

            public String getId()
            {
                return id;
            }

            public String getPic()
            {
                return pic;
            }
        }
    }

    
    
}

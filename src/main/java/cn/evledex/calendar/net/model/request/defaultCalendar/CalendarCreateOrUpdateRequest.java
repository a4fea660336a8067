/*
 * Builds the XML body that creates or updates a calendar label. Instances come only from the
 * nested Builder: its constructor takes gid, labelName, color and description, chainable setters
 * can replace any of them, and build() copies the four values into a new request that has no
 * setters. fmtRequestToXmlString then writes comeFrom, always "16" because nothing assigns it,
 * followed by the four values as string elements inside one object.
 */
package cn.evledex.calendar.net.model.request.defaultCalendar;

import android.util.Xml;

import cn.evledex.calendar.net.model.request.IContentRequest;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class CalendarCreateOrUpdateRequest implements IContentRequest {
	//<object>
	//<int name="comeFrom">16</int>
	//<string name="gid"></string>
	//<string name="labelName">[%E5%B7%A5%E4%BD%9C%E6%97%A5%E5%BE%AA%E7%8E%AF%E4%BA%8B%E4%BB%B6]%E6%AF%8F%E6%97%A5%E4%BE%8B%E4%BC%9A</string>
	//<string name="color"></string>
	//<string name="description"></string>
	//</object>
	
	private String comeFrom = String.valueOf(16);
	
    private String gid = "";
    
    private String labelName = "";
    
    private String color = "";
    
    private String description = "";
	
    
    /**
     * Private, so Builder.build() is the only way to create an instance. The values are copied
     * here, so later setter calls on the same builder leave an already built request unchanged.
     */
    private CalendarCreateOrUpdateRequest(Builder builder) {
        this.gid = builder.gid;
        this.labelName = builder.labelName;
        this.color = builder.color;
        this.description = builder.description;
	}


	/**
	 * One builder can build several requests, each taking a snapshot of the builder's values at
	 * the moment build() is called.
	 */
	public static class Builder {
        private String gid = "";
        
        private String labelName = "";
        
        private String color = "";
        
        private String description = "";
        
        
		/**
		 * All four values are required up front and stored as given, with no null check. An empty
		 * gid, as in the sample above, is accepted.
		 */
		public Builder(String gid, String labelName, String color, String description) {
		    this.gid = gid;
		    this.labelName = labelName;
		    this.color = color;
		    this.description = description;
		}


		/**
		 * Each call returns a new instance; two builds with no setter call in between give two
		 * requests with equal values.
		 */
		public CalendarCreateOrUpdateRequest build() {
            return new CalendarCreateOrUpdateRequest(this);
        }
		
		public String getColor() {
            return color;
        }

        public String getDescription() {
            return description;
        }

        public String getGid() {
            return gid;
        }

        public String getLabelName() {
            return labelName;
        }


        /**
         * Each setter returns this so calls can be chained, e.g. new Builder(g, n, c,
         * d).setColor(x).build().
         */
        public Builder setColor(String color) {
            this.color = color;
            return this;
        }


        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }


        public Builder setGid(String gid) {
            this.gid = gid;
            return this;
        }


        public Builder setLabelName(String labelName) {
            this.labelName = labelName;
            return this;
        }
    }



    @Override
	public String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException {
		final XmlSerializer serializer = Xml.newSerializer();
        final StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        // <?xml version='1.0', encoding='utf-8' standalone='yes'
        serializer.startDocument("UTF-8", true);
        // <object>
        serializer.startTag(null, "object");

        // field:comeFrom
        serializer.startTag(null, "int").attribute("", "name", "comeFrom").text(this.comeFrom).endTag(null, "int");
        
        // field:gid
        serializer.startTag(null, "string").attribute("", "name", "gid").text(this.gid).endTag(null, "string");
        
        // field:labelName
        serializer.startTag(null, "string").attribute("", "name", "labelName").text(this.labelName).endTag(null, "string");

        // field:color
        serializer.startTag(null, "string").attribute("", "name", "color").text(String.valueOf(this.color)).endTag(null, "string");
        
        // field:description
        serializer.startTag(null, "string").attribute("", "name", "description").text(String.valueOf(this.description)).endTag(null, "string");
        
        // </object>
        serializer.endTag(null, "object");
        // 文档结束
        serializer.endDocument();
        // color and description went through String.valueOf, so a null one is written as the text
        // null. gid and labelName were handed to text() unchanged.
        return writer.toString();
	}
}

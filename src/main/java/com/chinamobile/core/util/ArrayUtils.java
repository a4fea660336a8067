/*
 * Splits two parallel ID arrays, one of content IDs and one of catalog IDs, into packages whose
 * combined ID count reaches a size limit. getPackage walks both arrays together, putting the pair
 * at each index into the last open PackageItem and opening a new one whenever the last is full. It
 * then puts the leftover tail of the longer array into packages on its own. Last, each item's
 * working lists are copied into its public arrays. The overloads that take no size turn null
 * inputs into empty ones and use the default size.
 */
package com.chinamobile.core.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ArrayUtils {

    /** 默认每个包的大小 */
    private static final int DEFAULT_PACKAGE_SIZE = 198;
    
    /**
     * Demo: with 10 contents, 14 catalogs and size 10, pairs 0-4 fill the first package and pairs
     * 5-9 the second, each with 10 IDs. Catalogs 10-13 then go into a third package on their own.
     */
    public static void main(String[] args) {

        String[] contentList = new String[10];
        String[] catalogList = new String[14];
        for (int i = 0; i < contentList.length; i++)
        {
            contentList[i] = "cont" + i;
        }
        for (int i = 0; i < catalogList.length; i++)
        {
            catalogList[i] = "cat" + i;
        }
        List<PackageItem> result = getPackage(contentList, catalogList, 10);

        System.out.println("contentList:");
        for (String cont : contentList)
        {
            System.out.print(cont + " ");
        }
        System.out.println();
        System.out.println();
        System.out.println("catalogList:");

        for (String catalog : catalogList)
        {
            System.out.print(catalog + " ");
        }
        System.out.println();
        for (PackageItem packet : result)
        {
            System.out.println();
            System.out.println("package:");
            for (String cont : packet.contentList)
            {
                System.out.print(cont + " ");
            }
            for (String catalog : packet.catalogList)
            {
                System.out.print(catalog + " ");
            }
        }

    }
    
    
    /**
     * List form: a null list counts as empty, and the lists are copied into arrays before the
     * shared array logic runs.
     */
    public static List<PackageItem> getPackage(List<String> contentList, List<String> catalogList)
    {
        if (contentList == null) {
            contentList = new ArrayList<String>();
        }
        if (catalogList == null) {
            catalogList = new ArrayList<String>();
        }
        return getPackage(contentList.toArray(new String[0]), catalogList.toArray(new String[0]), DEFAULT_PACKAGE_SIZE);
    }
    
    public static List<PackageItem> getPackage(String[] contentList, String[] catalogList)
    {
        return getPackage(contentList, catalogList, DEFAULT_PACKAGE_SIZE);
    }
    /**
     * 将ID文件组成包，包信息包含其中目录和内容Id列表
     */
    public static List<PackageItem> getPackage(String[] contentList, String[] catalogList, int packageSize)
    {
        if (contentList == null) {
            contentList = new String[] {};
        }
        if (catalogList == null) {
            catalogList = new String[] {};
        }
        LinkedList<PackageItem> result = new LinkedList<PackageItem>();

        // Only indices below the shorter length have a partner. The index i carries on from here
        // into whichever tail loop runs next.
        int minLen = Math.min(contentList.length, catalogList.length);
        int i = 0;
        while (i < minLen)
        {
            // Packages are opened lazily, so empty inputs give an empty result list rather than
            // one empty package.
            if (result.size() == 0 || result.getLast().isFull()) {
                result.add(new PackageItem(packageSize));
            }
            result.getLast().addVal(contentList[i], catalogList[i]);
            i++;
        }
        // When the lengths are equal, i already equals contentList.length, so the else loop runs
        // zero times.
        if (catalogList.length > contentList.length)
        {
            while (i < catalogList.length)
            {
                if (result.size() == 0 || result.getLast().isFull()) {
                    result.add(new PackageItem(packageSize));
                }
                result.getLast().addVal(null, catalogList[i]);
                i++;
            }
        }
        else
        {
            while (i < contentList.length)
            {
                if (result.size() == 0 || result.getLast().isFull()) {
                    result.add(new PackageItem(packageSize));
                }
                result.getLast().addVal(
                        contentList[i],
                        null);
                i++;
            }
        }
        // The public contentList and catalogList fields stay null until toArray runs, so callers
        // can read them only after this pass.
        for (PackageItem pack : result)
        {
            pack.toArray();
        }
        return result;
    }

    /**
     * 包信息
     */
    public static class PackageItem
    {
        /**
         * Working lists that addVal appends to; the public arrays below are snapshots of them
         * taken by toArray.
         */
        private ArrayList<String> arrContList = new ArrayList<String>();
        private ArrayList<String> arrCatalogList = new ArrayList<String>();

        /** 内容列表 */
        public String[] contentList;
        /** 目录列表 */
        public String[] catalogList;

        /**
         * Threshold on the combined number of content and catalog IDs, not on each list
         * separately.
         */
        public int size;

        public PackageItem(int size)
        {
            this.size = size;
        }

        /**
         * Null IDs are skipped and do not count toward isFull. No capacity check happens here,
         * because the caller checks isFull before each add.
         */
        public void addVal(String id1, String id2)
        {
            
            if(id1!=null){
                arrContList.add(id1);
            }
            if(id2!=null){
                arrCatalogList.add(id2);
            }
        }

        /**
         * The paired phase adds two IDs per call, so an odd size can be passed: with size 9, four
         * pairs make 8, which is not full, so a fifth pair brings the package to 10.
         */
        public boolean isFull()
        {
            // A package closes once the combined count reaches or passes size.
            return arrCatalogList.size() + arrContList.size() >= size;
        }

        /**
         * Each call replaces both arrays, so IDs added after a call show up only after toArray
         * runs again.
         */
        public void toArray()
        {
            contentList = arrContList.toArray(new String[0]);
            catalogList = arrCatalogList.toArray(new String[0]);
        }
    }
}

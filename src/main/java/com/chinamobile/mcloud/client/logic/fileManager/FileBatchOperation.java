/*
 * Splits a catalog id array and a content id array into batches, each holding at most a limit of
 * each kind, then hands the batches out one at a time. The constructor builds the whole batch list
 * up front, looping until the ids already batched add up to the input total. Callers then loop
 * with hasNext and getNext, and isLast tells whether the batch just taken was the final one.
 */
package com.chinamobile.mcloud.client.logic.fileManager;

import java.util.ArrayList;
import java.util.List;

public class FileBatchOperation {

    /**
     * One batch; both arrays must be non-null, since the length getters read them directly.
     */
    public static class OperateFile {
        private String[] catalogIds;
        private String[] contentIds;

        public OperateFile(String[] catalogIds, String[] contentIds) {
            this.catalogIds = catalogIds;
            this.contentIds = contentIds;
        }

        public String[] getCatalogIds() {
            return catalogIds;
        }

        public String[] getContentIds() {
            return contentIds;
        }

        public int getTotalCatalogLength() {
            return catalogIds.length;
        }

        public int getTotalContentLength() {
            return contentIds.length;
        }

        public int getTotalLength() {
            return catalogIds.length + contentIds.length;
        }

        public void setCatalogIds(String[] catalogIds) {
            this.catalogIds = catalogIds;
        }

        public void setContentIds(String[] contentIds) {
            this.contentIds = contentIds;
        }
    }

    private List<OperateFile> opFiles;
    private int currentIndex;

    private static int sMax_OP_SIZE = 200;

    public FileBatchOperation(String[] catalogIds, String[] contentIds) {
        this(catalogIds, contentIds, sMax_OP_SIZE);
    }

    public FileBatchOperation(String[] catalogIds, String[] contentIds, int maxSize) {
        this.opFiles = new ArrayList<>();
        // Starts before the first batch so the first getNext returns index 0.
        this.currentIndex = -1;
        initOpFiles(catalogIds, contentIds, maxSize);
    }

    // Splits the ids into batches of at most max_OP_SIZE catalog ids and max_OP_SIZE content ids each
    private void initOpFiles(String[] catalogIds, String[] contentIds, int max_OP_SIZE) {

        int catalogLength = catalogIds.length;
        int contentLength = contentIds.length;

        int allLength = catalogLength + contentLength;
        // These sums over opFiles start at 0 because the list is still empty, and they double as
        // the offsets where the next batch starts copying.
        int totalLength = getTotalLength();
        int totalCatalogLength = getTotalCatalogLength();
        int totalContentLength = getTotalContentLength();
        while (allLength != totalLength) {

            // The test uses the full input lengths, so a large input stays in this branch on every
            // pass. With 450 catalog ids, 30 content ids and limit 200, the batches are 200+30,
            // 200+0 and 50+0, after which the batched total of 480 equals the input total and the
            // loop stops.
            if (catalogLength > max_OP_SIZE || contentLength > max_OP_SIZE) {
                // A kind with nothing left keeps its empty array, so it adds 0 to the length sums.
                OperateFile operateFile = new OperateFile(new String[0], new String[0]);

                int surplusCatalog = catalogLength - totalCatalogLength;
                int actualCatalogLength = surplusCatalog;
                if (surplusCatalog > 0) {
                    if (surplusCatalog > max_OP_SIZE) {
                        actualCatalogLength = max_OP_SIZE;
                    }
                    String[] newCatalogIds = new String[actualCatalogLength];
                    System.arraycopy(catalogIds, totalCatalogLength, newCatalogIds, 0, newCatalogIds.length);
                    operateFile.setCatalogIds(newCatalogIds);
                }

                int surplusContent = contentLength - totalContentLength;
                int actualContentLength = surplusContent;
                if (surplusContent > 0) {
                    if (surplusContent > max_OP_SIZE) {
                        actualContentLength = max_OP_SIZE;
                    }
                    String[] newContentIds = new String[actualContentLength];
                    System.arraycopy(contentIds, totalContentLength, newContentIds, 0, newContentIds.length);
                    operateFile.setContentIds(newContentIds);
                }

                opFiles.add(operateFile);

            } else {
                // When both kinds fit, the original arrays are used without copying; if both are
                // empty the loop never runs and there are no batches.
                OperateFile operateFile = new OperateFile(catalogIds, contentIds);
                opFiles.add(operateFile);
            }

            // Recomputing after each add moves the copy offsets forward and lets the loop end.
            totalLength = getTotalLength();
            totalCatalogLength = getTotalCatalogLength();
            totalContentLength = getTotalContentLength();
        }
    }

    private int getTotalLength() {
        int allLength = 0;
        for (OperateFile file : opFiles) {
            allLength += file.getTotalLength();
        }
        return allLength;
    }

    private int getTotalCatalogLength() {
        int catalogLength = 0;
        for (OperateFile file : opFiles) {
            catalogLength += file.getTotalCatalogLength();
        }
        return catalogLength;
    }

    private int getTotalContentLength() {
        int contentLength = 0;
        for (OperateFile file : opFiles) {
            contentLength += file.getTotalContentLength();
        }
        return contentLength;
    }

    /**
     * Advances the cursor before reading, so calling it when hasNext is false throws
     * IndexOutOfBoundsException.
     */
    public OperateFile getNext() {
        currentIndex ++;
        return opFiles.get(currentIndex);
    }

    public boolean hasNext() {
        return currentIndex+1 < opFiles.size();
    }

    public boolean isLast() {
        // True right after getNext returned the final batch; with no batches it is already true,
        // since -1 equals size minus one.
        return currentIndex == opFiles.size()-1;
    }

}

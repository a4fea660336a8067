/*
 * Plain mutable holder with one getter and setter per field. Bandwidth, program id and resolution
 * stay as strings with no parsing or checks, and the string fields are null until set.
 */
package cn.tordano.tv;

public class M3U8 {
    private String bandWidth;
    private String programId;
    private String resolution;
    /**
     * Defaults to 0 until setTotalDuration is called; this class fixes no unit for it.
     */
    private long totalDuration;
    private String url;

    public String getBandWidth() {
        return bandWidth;
    }

    public String getProgramId() {
        return programId;
    }

    public String getResolution() {
        return resolution;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public String getUrl() {
        return url;
    }

    public void setBandWidth(String bandWidth) {
        this.bandWidth = bandWidth;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

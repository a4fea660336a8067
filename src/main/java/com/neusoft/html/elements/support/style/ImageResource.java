/*
 * Parses CSS-style background image settings into an Image: the URL inside parentheses, repeat,
 * position, sizing and an enabled flag. All parsing happens once, in the constructor, through
 * CssParser, and the getters return the stored results.
 */
package com.neusoft.html.elements.support.style;

import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;
import com.neusoft.reader.page.Image;

public class ImageResource implements Image {

    private String url;
    private String localPath;
    private Align position = null;
    private ScaleType scaleType = null;
    private BackgroundRepeat repeat = null;
    private Length width;
    private Length height;
    public boolean enabled = false;

    /**
     * An empty url leaves every field at its default, with url and scaleType null. Otherwise the
     * text between the first "(" and the last ")" is taken, so url(a.png) gives a.png. With no ")"
     * the rest of the string is kept, and with no "(" the text from the start is used.
     */
    public ImageResource(String url, String repeat, String enabled, String position, String size) {
        int len = url.length();
        if (len == 0) {
            return;
        }
        int start = url.indexOf("(");
        int end = url.lastIndexOf(")");
        this.url = url.substring(start + 1, end >= 0 ? end : len);
        this.repeat = CssParser.parseRepeat(repeat);
        this.position = CssParser.parseCenterAlign(position);
        // Position falls back to CENTER when it cannot be parsed.
        if (this.position == null) {
            this.position = Align.CENTER;
        }
        if (size != null) {
            // cover maps to FILL, contain to FIT and auto to AUTO; any other value is read as a
            // width and a height and leaves scaleType at AUTO.
            if ("cover".equals(size)) {
                this.scaleType = ScaleType.FILL;
            } else if ("contain".equals(size)) {
                this.scaleType = ScaleType.FIT;
            } else if ("auto".equals(size)) {
                this.scaleType = ScaleType.AUTO;
            } else {
                // When splitSpaces returns an array, its first two entries are parsed as width and
                // height.
                String[] arr = CssParser.splitSpaces(size, 2);
                if (arr != null) {
                    this.width = CssParser.parseDimension(arr[0]);
                    this.height = CssParser.parseDimension(arr[1]);
                }
            }
        }
        if (scaleType == null) {
            scaleType = ScaleType.AUTO;
        }
        // Only the exact string "1" enables the image; null or any other value disables it.
        if ("1".equals(enabled)) {
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    @Override
    public String getWidthAttr() {
        return null;
    }

    @Override
    public String getHeightAttr() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setWidthAttr(String width) {

    }

    @Override
    public void setHeightAttr(String height) {

    }

    @Override
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public Align getPosition() {
        return position;
    }

    public BackgroundRepeat getRepeat() {
        return repeat;
    }

    public Length getWidth() {
        return width;
    }

    public Length getHeight() {
        return height;
    }
}

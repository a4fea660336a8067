/*
 * Works out the displayed size and position of images from style strings, percentages, decoded
 * image bounds, a maximum box and a scale type. createImage and createFittedImage return an image
 * element sized to that result. createImage also subtracts the layout's border and padding from
 * the size and passes them as insets. layoutImage writes draw size and offsets back into a
 * background image's fields, and returns false when reading the file's bounds throws.
 */
package com.neusoft.html.elements.support.drawable;

import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.neusoft.html.elements.support.style.Align;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.widget.interactive.ScaleType;

@NBSInstrumented
public class ImageLayoutHelper {
    /**
     * Order of steps: base size, percentage override, clamp into maxWidth × maxHeight, scale type,
     * then removal of the border and padding frame. An unparseable style or a failed bounds read
     * leaves a 1×1 base size.
     */
    public static ImageElement createImage(LayoutBox layout, String path, String resourceName, String  widthStyle,
                                           String heightStyle, String widthPercent, String heightPercent,
                                           float maxWidth, float maxHeight, ScaleType scaleType) {
        int imageWidth = 1;
        int imageHeight = 1;
        // Pixel sizes from the style are used only when both are non-empty; otherwise the file's
        // own dimensions are read without decoding pixels.
        if (widthStyle != null && heightStyle != null && widthStyle.length() > 0 && heightStyle.length() > 0) {
            try {
                imageHeight = Integer.parseInt(heightStyle);
                imageWidth = Integer.parseInt(widthStyle);
            } catch (Exception e) {
                imageWidth = 1;
                imageHeight = 1;
            }
        } else {
            try {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // 设置为true, decodeFile只获取文件大小，而不加载文件到内存
                bitmapOptions.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFile(path, bitmapOptions);
                imageWidth = bitmapOptions.outWidth;
                imageHeight = bitmapOptions.outHeight;
            } catch (Exception e) {
                imageWidth = 1;
                imageHeight = 1;
            }
        }

        try {
            // Both percentages set the size absolutely from the max box. A single one sets that
            // side and scales the other to keep the aspect. Example: widthPercent "50" with
            // maxWidth 600 gives 300, so an 800×400 image becomes 300×150. A bad number leaves the
            // previous size unchanged.
            if( widthPercent != null && heightPercent != null ){
                float percentWidth = Float.parseFloat(widthPercent) * maxWidth / 100.0f;
                float percentHeight = Float.parseFloat(heightPercent) * maxHeight / 100.0f;
                imageWidth = (int) percentWidth;
                imageHeight = (int) percentHeight;
            }
            else if (widthPercent != null ) {
                float percentWidth = Float.parseFloat(widthPercent) * maxWidth / 100.0f;
                imageHeight = (int)(imageHeight * percentWidth / imageWidth);
                imageWidth = (int) percentWidth;
            }
            else if (heightPercent != null) {
                float percentHeight = Float.parseFloat(heightPercent) * maxHeight / 100.0f;
                imageWidth = (int)(imageWidth * percentHeight / imageHeight);
                imageHeight = (int) percentHeight;
            }
        } catch (Exception e) {
            // nop
        }

        int horizontalFrame = (int) (layout.borderLeft + layout.borderRight
                + layout.paddingLeft + layout.paddingRight);
        int verticalFrame = (int) (layout.borderTop + layout.borderBottom
                + layout.paddingTop + layout.paddingBottom);

        // Scale the image to make sure it fits in the maxWidth and maxHeight box
        if (imageWidth > maxWidth) {
            // Width is clamped first, then height, each keeping the aspect. Example: 1200×600 in a
            // 600×800 box becomes 600×300.
            imageHeight = (int) (imageHeight * maxWidth / imageWidth);
            imageWidth = (int) maxWidth;
        }
        if (imageHeight > maxHeight) {
            imageWidth = (int) (imageWidth * maxHeight / imageHeight);
            imageHeight = (int) maxHeight;
        }

        int offsetWidth = 0;
        int offsetHeight = 0;
        // With no scale type the clamped size is kept at offset 0,0.
        if (null != scaleType) {
            switch (scaleType) {
                case FILL:
                    imageWidth = (int) maxWidth;
                    imageHeight = (int) maxHeight;
                    break;
                // Scales along the side whose ratio is smaller and centers on the other. Example:
                // 300×150 in 600×400 gives ratios 2 and 2.67, so the image becomes 600×300 with
                // offsets 0 and 50.
                case FIT_CENTER:
                    float wRatio = maxWidth * 1.0f / imageWidth;
                    float hRatio = maxHeight * 1.0f / imageHeight;
                    boolean isNeedW = hRatio >= wRatio;
                    if (isNeedW) {
                        imageWidth = (int) maxWidth;
                        imageHeight = (int) (imageHeight * wRatio);
                    } else {
                        imageHeight = (int) maxHeight;
                        imageWidth = (int) (imageWidth * hRatio);
                    }
                    offsetWidth = (int) (maxWidth - imageWidth) / 2;
                    offsetHeight = (int) (maxHeight - imageHeight) / 2;
                    break;
                // Only centers horizontally; the vertical offset stays 0.
                case CENTER:
                    offsetWidth = (int) (maxWidth - imageWidth) / 2;
                    break;
                case RIGHT:
                    offsetWidth = (int) maxWidth - imageWidth;
                    break;
                // Rescales from the clamped size, so the result can exceed maxHeight (or, for
                // MATCH_HEIGHT, maxWidth).
                case MATCH_WIDTH:
                    imageHeight = (int)(imageHeight * maxWidth / imageWidth);
                    imageWidth = (int)maxWidth;
                    break;
                case MATCH_HEIGHT:
                    imageWidth = (int)(imageWidth * maxHeight / imageHeight);
                    imageHeight = (int)maxHeight;
                    break;
                default:
                    break;
            }
        }

        // The size so far includes the border and padding frame. Example: 300 wide with 10 border
        // and 5 padding per side leaves 270. A frame larger than the image gives 0, never a
        // negative size.
        int contentWidth = imageWidth - horizontalFrame;
        int contentHeight = imageHeight - verticalFrame;

        imageWidth = Math.max(0, contentWidth);
        imageHeight = Math.max(0, contentHeight);

        // The left and top frame become insets that shift the drawn image inside the frame; all
        // four also widen its shadow.
        return new ImageElement(path, resourceName, imageWidth, imageHeight, offsetWidth, offsetHeight,
                (int)(layout.borderLeft + layout.paddingLeft),
                (int)(layout.borderTop + layout.paddingTop),
                (int)(layout.borderRight + layout.paddingRight),
                (int)(layout.borderBottom + layout.paddingBottom)
        );
    }

    /**
     * Same base-size and clamping steps as createImage, then always a fit-center into maxWidth ×
     * maxHeight. No frame or scale type is involved, and the result is built as an ImageShape.
     */
    public static ImageElement createFittedImage(String path, String  widthStyle, String heightStyle, float maxWidth, float maxHeight) {
        int imageWidth = 1;
        int imageHeight = 1;
        if (widthStyle != null && heightStyle != null && widthStyle.length() > 0 && heightStyle.length() > 0) {
            try {
                imageHeight = Integer.parseInt(heightStyle);
                imageWidth = Integer.parseInt(widthStyle);
            } catch (Exception e) {
                imageWidth = 1;
                imageHeight = 1;
            }
        } else {
            try {
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // 设置为true, decodeFile只获取文件大小，而不加载文件到内存
                bitmapOptions.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFile(path, bitmapOptions);
                imageWidth = bitmapOptions.outWidth;
                imageHeight = bitmapOptions.outHeight;
            } catch (Exception e) {
                imageWidth = 1;
                imageHeight = 1;
            }
        }

        // Scale the image to make sure it fits in the maxWidth and maxHeight box
        if (imageWidth > maxWidth) {
            imageHeight = (int) (imageHeight * maxWidth / imageWidth);
            imageWidth = (int) maxWidth;
        }
        if (imageHeight > maxHeight) {
            imageWidth = (int) (imageWidth * maxHeight / imageHeight);
            imageHeight = (int) maxHeight;
        }

        int offsetWidth = 0;
        int offsetHeight = 0;

        // Example: a 200×100 image in a 400×400 box gives ratios 2 and 4, so it becomes 400×200
        // with offsets 0 and 100. Smaller images are enlarged here even though the clamp above
        // only shrinks.
        float wRatio = maxWidth * 1.0f / imageWidth;
        float hRatio = maxHeight * 1.0f / imageHeight;
        boolean isNeedW = hRatio >= wRatio;
        if (isNeedW) {
            imageWidth = (int) maxWidth;
            imageHeight = (int) (imageHeight * wRatio);
        } else {
            imageHeight = (int) maxHeight;
            imageWidth = (int) (imageWidth * hRatio);
        }
        offsetWidth = (int) (maxWidth - imageWidth) / 2;
        offsetHeight = (int) (maxHeight - imageHeight) / 2;

        return new ImageShape(path, imageWidth, imageHeight, offsetWidth, offsetHeight);
    }

    /**
     * Reads image.width and image.height as the display area and bgWidth and bgHeight as requested
     * draw sizes, where 0 or less means unset. Only the file bounds are decoded. Results go to
     * maxWidth, maxHeight, offsetX and offsetY.
     */
    static boolean layoutImage(BackgroundImage image, String imagePath) {
        int areaWidth = image.width;        // 图片显示区域宽度
        int areaHeight = image.height;      // 图片显示区域高度
        int drawWidth = image.bgWidth;      // 图片绘制实际宽度
        int drawHeight = image.bgHeight;    // 图片绘制实际高度
        ScaleType scaleType = image.scaleType;  // 图片缩放原型
        int sourceWidth = 0;                // 原图宽度
        int sourceHeight = 0;               // 原图高度

        Align source = image.source;
        try {
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// 设置为true, decodeFile只获取文件大小，而不加载文件到内存
			bitmapOptions.inJustDecodeBounds = true;
			NBSBitmapFactoryInstrumentation.decodeFile(imagePath, bitmapOptions);

			// 获取原图宽高
			sourceWidth = bitmapOptions.outWidth;
			sourceHeight = bitmapOptions.outHeight;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

        switch (scaleType) {
            // 拉伸填充
            case FILL:
                drawWidth = areaWidth;
                drawHeight = areaHeight;
                break;
            // 保留原图比例， 较窄方向填充
            case FIT:
                // Fits the whole image inside the area with aspect kept. Example: area 300×200 and
                // source 600×600 give ratios 0.5 and 0.33, so the draw size is 200×200.
                float wRatio = areaWidth * 1.0f / sourceWidth;      // 按显示区域撑满窄边
                float hRatio = areaHeight * 1.0f / sourceHeight;    // 按显示区域撑满窄边
                boolean isNeedW = hRatio >= wRatio;
                if (isNeedW) {
                    drawWidth = areaWidth;
                    drawHeight = (int) (sourceHeight * wRatio);
                } else {
                    drawHeight = areaHeight;
                    drawWidth = (int) (sourceWidth * hRatio);
                }
                break;
            // 原样填充
            default:
                // 若只设置了宽度，则按图片比例计算高度
                if (drawWidth > 0 && drawHeight <= 0) {
                    drawHeight = (int) (sourceHeight * (drawWidth * 1.0f / sourceWidth));
                }
                // 若只设置了高度，则按图片比例计算宽度
                else if (drawWidth <= 0 && drawHeight > 0) {
                    drawWidth = (int) (sourceWidth * (drawHeight * 1.0f / sourceHeight));
                }
                // 若同时设置了宽度和高度，则取设置的大小
                else if (drawWidth > 0 && drawHeight > 0) {
                    drawWidth = image.bgWidth;
                    drawHeight = image.bgHeight;
                }
                else {
                    drawWidth = sourceWidth;
                    drawHeight = sourceHeight;
                }
                break;
        }

        int offsetX = 0;
        int offsetY = 0;
        // LEFT and CENTER_LEFT keep 0, RIGHT and CENTER_RIGHT right-align, and every other value
        // centers horizontally; offsets go negative when the draw size exceeds the area.
        switch (source) {
        case LEFT:
        case CENTER_LEFT:
            break;
        case RIGHT:
        case CENTER_RIGHT:
            offsetX = areaWidth - drawWidth;
            break;
        default:
            offsetX = (areaWidth - drawWidth) / 2;
            break;
        }
        // The vertical offset is always centering, whatever the alignment.
        int verticalPadding = (areaHeight - drawHeight) / 2;
        offsetY = verticalPadding;

        // Offsets are added to the nominal width and height rather than replacing them.
        image.offsetX = image.nominalWidth + offsetX;
        image.offsetY = image.nominalHeight + offsetY;
        image.maxWidth = drawWidth;
        image.maxHeight = drawHeight;

        return true;
    }
}

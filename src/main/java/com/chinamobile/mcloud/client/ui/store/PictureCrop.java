/*
 * Computes the shift that keeps a matrix-transformed bitmap centred or aligned to the screen
 * edges, using the display's pixel size. It maps the bitmap's bounds through a copy of the matrix,
 * picks a vertical and a horizontal offset, then post-translates the caller's matrix in place and
 * returns it.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class PictureCrop {

    private static final String TAG = "PictureCrop";

	private Context mContext;
	
	/**
	 * Package-private; the context is used only to read display metrics.
	 */
	PictureCrop(Context pContext) {
		mContext = pContext;
	}
	
	/**
     * 该函数的作用是让图片居中
     * 
     * @return 平移后的传入矩阵
     */
    public Matrix centerMatrix(ImageView pImageView, Bitmap pBitmap, Matrix pMatrix) {

        Matrix newMatrix = new Matrix();
        newMatrix.set(pMatrix);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // 图片经过当前矩阵变换后的区域
        RectF rect = new RectF();
        // With a null bitmap the rect stays empty at the origin, so both sizes are 0 and the shift
        // moves the origin to the screen centre.
        if (pBitmap != null) {
            rect = new RectF(0, 0, pBitmap.getWidth(), pBitmap.getHeight());
        }
        newMatrix.mapRect(rect);

        float imageHeight = rect.height();
        float imageWidth = rect.width();

        float imageMinHeight = dm.heightPixels;
        float distentY;
        if (imageHeight < imageMinHeight) {
            // For example, screen height 1920 and image height 1000 with top 100 give
            // (1920-1000)/2-100 = 260, so the top lands at 460.
            distentY = (imageMinHeight - imageHeight) / 2 - rect.top;
        } else if (rect.top > 0) {
            distentY = -rect.top;
        } else if (rect.bottom < imageMinHeight) {
            // The vertical gap at the bottom is closed against the view's height, while the
            // horizontal case below uses the screen width.
            distentY = pImageView.getHeight() - rect.bottom;
        } else {
            distentY = 0;
        }

        float imageMinWidth = dm.widthPixels;
        float distentX = 0;
        if (imageWidth < imageMinWidth) {
            float target = (imageMinWidth - imageWidth) / 2;
            distentX = target - rect.left;
        } else {

            if (rect.left > 0) {
                distentX = -rect.left;
            } else if (rect.right < imageMinWidth) {
                distentX = imageMinWidth - rect.right;
            }
        }

        // The translation goes onto the caller's matrix, not the copy, so the argument itself is
        // changed.
        pMatrix.postTranslate(distentX, distentY);

        return pMatrix;
    }

}

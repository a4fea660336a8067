/*
 * Builds the header of a list of images related to a search keyword, reusing the character detail
 * screen's controller. initHeadView inflates a header into the inherited list, writes a sentence
 * with the keyword colored, then measures the header; bindUI hides the inherited more button and
 * setHeadViewContent is left empty.
 */
package com.chinamobile.mcloud.client.ui.search.ralate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CallBack;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailViewController;

public class RelateAlbumImageController extends CharacterDetailViewController {

    private static final String TAG = RelateAlbumImageController.class.getSimpleName();

    /**
     * Must be non-null because initHeadView reads its length for the highlight span.
     */
    private final String keyword;
    private TextView mTvTotalCount;

    public RelateAlbumImageController(Context context, CallBack callBack, String keyword) {
        super(context, callBack);
        this.keyword = keyword;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        ivMore.setVisibility(View.GONE);
    }

    @Override
    public void initHeadView() {
        header = LayoutInflater.from(context).inflate(R.layout.header_album_images_detail, null);

        mTvTotalCount = (TextView) header.findViewById(R.id.tv_total_count);

        listView.addHeaderView(header);

        SpannableString spannableString = new SpannableString("与" + keyword + "相关的图片");
        // highlight the keyword, which follows the one-character prefix
        int mKeywordStart = 1;
        // The keyword starts after the one-character prefix, so for keyword "cat" the span covers
        // indices 1 up to 4, with the end index exclusive.
        spannableString.setSpan(new ForegroundColorSpan(0xFF0065F2), mKeywordStart, keyword.length() + mKeywordStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTotalCount.setText(spannableString);

        // Called only after the header has been added to the list and its text set.
        measureHeaderHeight();
    }

    @Override
    public void setHeadViewContent(String url, String name, String totalCount) {
    }

    public void seRefreshable(boolean originEnable) {
        listView.setIsRefreshable(originEnable);
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}

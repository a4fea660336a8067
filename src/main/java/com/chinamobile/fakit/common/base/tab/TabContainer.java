/*
 * Hosts a non-swipeable pager of ITab pages and tracks which tab is showing, turning page
 * selection and activity events into onShow and onHide calls with a HideCause. showTab moves to a
 * tab's page, and the page listener hides the old tab and shows the new one. Pause, result and
 * finish calls go to the showing tab, and finish also destroys every tab.
 */
package com.chinamobile.fakit.common.base.tab;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.chinamobile.fakit.common.custom.CantScrollViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class TabContainer extends CantScrollViewPager {
    private final String TAG="TabContainer";

    private TabAdapter adapter;
    private ArrayList<ITab> tabList;
    private ITab showingTab;

    /**
     * Index from the latest onPageSelected; 0 before any selection.
     */
    private int position;

    public TabContainer(Context context) {
        super(context);
        initView();
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        adapter=new TabAdapter();
        tabList=new ArrayList<>();
        adapter.setData(tabList);
        setAdapter(adapter);
        //设置不支持左右滚动
        setCanScroll(false);
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                TabContainer.this.position = position;
                ITab tab=tabList.get(position);
                // Reselecting the tab already showing does nothing, so onShow is not repeated.
                if(tab!=null&&tab!=showingTab){
                    if(showingTab!=null){
                        showingTab.onHide(ITab.HideCause.TabChanged);
                    }
                    showingTab=tab;
                    showingTab.onShow();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    public int getPosition() {
        return position;
    }

    @Nullable
    public ITab getShowingTab() {
        // Before any selection the first tab counts as showing; once set here, a later showTab of
        // that tab skips its first onShow because showingTab is no longer null.
        if(showingTab==null&&!tabList.isEmpty()){
            showingTab=tabList.get(0);
        }
        return showingTab;
    }
    //把外部传入的结果交给当前显示的tab
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        ITab tab=getShowingTab();
        if(tab!=null){
            tab.onActivityResult(requestCode,resultCode,data);
        }
    }
    public void onHideByActivityPaused(){
        if(showingTab!=null){
            showingTab.onHide(ITab.HideCause.ActivityPaused);
        }
    }
    public void onHideByPageChanged(){
        if(showingTab!=null){
            showingTab.onHide(ITab.HideCause.PageChanged);
        }
    }
    /**
     * Re-shows the current tab without changing it, pairing with the two hide methods above.
     */
    public void onShow(){
        if(showingTab!=null){
            showingTab.onShow();
        }
    }
    public void finish(){
        if(showingTab!=null){
            showingTab.onHide(ITab.HideCause.Finish);
        }
        // Every tab is destroyed after the showing one gets its Finish hide, including tabs never
        // shown.
        for(int i=0;i<tabList.size();i++){
            tabList.get(i).onDestroy();
        }
    }
    public void setTabList(@NonNull ArrayList tabList){
        // The raw list is checked at runtime; e.g. a non-ITab at index 2 throws with "index: 2".
        if(tabList==null||tabList.size()==0){
            throw new RuntimeException("setTabList empty tabList");
        }
        for(int i=0;i<tabList.size();i++){
            if(!(tabList.get(i) instanceof ITab)){
                throw new RuntimeException("setTabList wrong tab type, index: "+i);
            }
        }
        // The list is kept by reference, and showingTab is not reset here.
        this.tabList = tabList;
        adapter.setData(this.tabList);
        adapter.notifyDataSetChanged();
    }
    public void showTab(@NonNull ITab tab){
        if (tab == null) {
            return;
        }
        if (tabList.indexOf(tab) < 0) {
            return;
        }
        int index=tabList.indexOf(tab);
        // A different index makes the page listener handle hide and show; for the current item,
        // e.g. tab 0 at start, the check below gives the first onShow.
        setCurrentItem(index);

        if (showingTab == null) {
            showingTab = tab;
            showingTab.onShow();
        }
    }

}

/*
 * Gives callers one static entry point into the shelf, reader, e-reader, login, main, web and book
 * store modules. Each method asks MiguServiceLauncher for the provider registered under a fixed
 * route path, checks it against the expected sub-interface and forwards the call. When the
 * provider is missing or of another type, the call does nothing and getters return null, false or
 * 0, so callers must treat those as "module not available". refreshAllAfterLogin alone bypasses
 * the launcher and walks every registered route.
 */
package com.obletec.mgprotocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.model.NodeInfo;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgprotocol.service.sub.IModuleBookStoreProvider;
import com.obletec.mgprotocol.service.sub.IModuleEfReaderProvider;
import com.obletec.mgprotocol.service.sub.IModuleLoginProvider;
import com.obletec.mgprotocol.service.sub.IModuleMainProvider;
import com.obletec.mgprotocol.service.sub.IModuleReaderProvider;
import com.obletec.mgprotocol.service.sub.IModuleShelfProvider;
import com.obletec.mgprotocol.service.sub.IModuleWebProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MiguModuleServiceManager {

  /**
   * The callback is passed through unchanged, so if no shelf provider is found it is never
   * invoked.
   */
  public static void addBookToShelf(ShelfBookmark shelfBookmark, IMgShelfCallBack iMgShelfCallBack) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      shelfProvider.addBookToShelf(shelfBookmark, iMgShelfCallBack);
    }
  }

  /**
   * Does nothing when the reader module is absent; what gets cleared is decided by the reader
   * provider.
   */
  public static void clearAllCacheExceptUser(String resourceId) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.clearAllCacheExceptUser(resourceId);
    }
  }

  /**
   * Returns null both when the shelf module is missing and when the provider returns null, so
   * callers cannot tell the two apart.
   */
  public static SystemBookmark getResentlySystemBookmark() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      return shelfProvider.getResentlySystemBookmark();
    }

    return null;
  }

  /**
   * Null here means no shelf provider was found; any list, empty or not, comes from the provider.
   */
  public static List<SystemBookmark> getRecentlyRead() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      return shelfProvider.getRecentlyRead();
    }

    return null;
  }

  /**
   * The varargs loginInfo arrives as an array and is forwarded as one, so a call with no extra
   * arguments passes an empty array, not null.
   */
  public static void autoLoginWithAgent(String loginType, String pageContentId, LoginAgent loginAgent, String... loginInfo) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
    // Logs the provider object, or "null" when none is registered, which shows why a login call
    // did nothing.
    Log.d("dev", "autoLoginWithAgent" + service);
    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      loginProvider.autoLoginWithAgent(loginType, pageContentId, loginAgent, loginInfo);
    }
  }

  public static void gotoHomePage(Activity activity) {
    // A null or finishing activity skips the lookup entirely, so no navigation starts from a
    // closing screen.
    if (activity != null && !activity.isFinishing()) {
      IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");

      if (service instanceof IModuleMainProvider) {
        IModuleMainProvider mainProvider = (IModuleMainProvider) service;
        mainProvider.gotoHomePage(activity);
      }
    }
  }

  /**
   * Passes all seven arguments straight to the reader provider; payResult is an Object and
   * resultList a Serializable, so their concrete types are known only there.
   */
  public static void handleSunshineAndSubscribe2Result(String resourceId, boolean needReloadList,
                                                            String paperchapterId, int batchSubscribeCount, Object payResult,
                                                            Bundle readerBundle, Serializable resultList) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.handleSunshineAndSubscribe2Result(resourceId, needReloadList, paperchapterId, batchSubscribeCount, payResult, readerBundle, resultList);
    }
  }

  /**
   * Forwards to the shelf provider's insertSystemBookMark; the indices are not validated here.
   */
  public static void insertSysBookMark(SystemBookmark bookMark, int chapterIndex, int pageIndex) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      shelfProvider.insertSystemBookMark(bookMark, chapterIndex, pageIndex);
    }
  }

  /**
   * Returns false when the login module is absent, the same value as a login not flagged this way.
   */
  public static boolean isFromYiJiLogin() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
    Log.d("dev", "autoLoginWithAgent" + service);
    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      return loginProvider.isFromYijiLogin();
    }

    return false;
  }

  /**
   * Reports false whenever the login provider cannot be found, so a missing module reads as not
   * logged in.
   */
  public static boolean isLogin() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      return loginProvider.isLogin();
    }

    return false;
  }

  /**
   * Both web launchers use the same route and arguments; this one calls launchExternalWebpage, the
   * next launchWebpage.
   */
  public static void launchExternalWebPage(Activity activity, String url, Bundle extras) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
    if (service instanceof IModuleWebProvider) {
      IModuleWebProvider webProvider = (IModuleWebProvider) service;
      webProvider.launchExternalWebpage(activity, url, extras);
    }
  }

  public static void launchWebPage(Activity activity, String url, Bundle extras) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");
    if (service instanceof IModuleWebProvider) {
      IModuleWebProvider webProvider = (IModuleWebProvider) service;
      webProvider.launchWebpage(activity, url, extras);
    }
  }

  /**
   * Forwards the activity result to the reader module only; other modules never receive it through
   * this method.
   */
  public static void notifyActivityResult(int requestCode, int resultCode, Intent data) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.notifyActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Returns false when no web provider exists; otherwise whatever the provider's onJsCall returns.
   */
  public static boolean onJsCall(Context context, final HashMap<String, String> param) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");

    if(service instanceof IModuleWebProvider){
      IModuleWebProvider webProvider = (IModuleWebProvider)service;
      return webProvider.onJsCall(context, param);
    }

    return false;
  }

  /**
   * Tells the main module the newly selected tab index; the index is not range-checked here.
   */
  public static void onTabChange(final int currentIndex) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");

    if(service instanceof IModuleMainProvider){
      IModuleMainProvider mainProvider = (IModuleMainProvider)service;
      mainProvider.onTabChange(currentIndex);
    }
  }

  public static void onUrlCall(Context context, String url, HashMap<String, String> paramMap) {
    // Unlike the other web methods, a null context returns before the provider lookup.
    if(context == null){
      return;
    }

    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");

    if(service instanceof IModuleWebProvider){
      IModuleWebProvider webProvider = (IModuleWebProvider)service;
      webProvider.onUrlCall(context, url, paramMap);
    }
  }

  /**
   * Looks up a system bookmark by content id; null means either no shelf module or no match from
   * the provider.
   */
  public static SystemBookmark querySystemBookMarkUniqueByContentId(String resourceId) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      return shelfProvider.querySystemBookMarkUniqueByContentId(resourceId);
    }

    return null;
  }

  /**
   * Same lookup for the shelf bookmark, via queryShelfBookMarkUniqueByContentId.
   */
  public static ShelfBookmark queryUniqueByContentId(String resourceId) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      return shelfProvider.queryShelfBookMarkUniqueByContentId(resourceId);
    }

    return null;
  }

  /**
   * Returns 0 when the reader module is missing, so a real 0 from the provider and a missing
   * module look alike.
   */
  public static int reGetContent(String contentId, String chapterId) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      return readerProvider.reGetContent(contentId, chapterId);
    }

    return 0;
  }

  /**
   * The bookmark comes before the context here, matching the provider method's order.
   */
  public static void readResentlyBook(SystemBookmark systemBookmark, Context context) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.readResentlyBook(systemBookmark, context);
    }
  }

  public static void refreshAllAfterLogin(final boolean isLogin) {
    // Iterates every route from MiguServiceLauncher.getAllModule and resolves each directly with
    // ARouter, so each module's doRefresh gets the new login state; routes resolving to null are
    // skipped.
    for (final String key : MiguServiceLauncher.getAllModule()) {
      // The cast expects every route to yield an IModuleProvider; a route resolving to another
      // type throws ClassCastException and ends the loop for the remaining modules.
      IModuleProvider provider = (IModuleProvider) ARouter.getInstance().build(key).navigation();
      if (provider != null) {
        provider.doRefresh(isLogin);
      }
    }
  }

  /**
   * Returns the provider's result, or false when no login provider is registered.
   */
  public static boolean setIsFromYiJiLogin(boolean isFromYiji) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");
    Log.d("dev", "autoLoginWithAgent" + service);
    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      return loginProvider.setIsFromYijiLogin(isFromYiji);
    }

    return false;
  }

  /**
   * The price travels as a string; any parsing or formatting is left to the reader provider.
   */
  public static void setSubscribePrice(String price) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.setSubscribePrice(price);
    }
  }

  /**
   * Pulls contentID, contentName, authorName and bigLogo from the map; a missing key yields null
   * for that argument.
   */
  public static void startChapterList(Context context, HashMap<String, String> entity) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      // The map is read only once a reader provider exists, so a null map is harmless when the
      // module is absent and throws NullPointerException otherwise.
      String contentId = entity.get("contentID");
      String contentName = entity.get("contentName");
      String authorName = entity.get("authorName");
      String bigLogo = entity.get("bigLogo");

      readerProvider.startChapterList(context, contentId, contentName, authorName, bigLogo);
    }
  }

  /**
   * Uses the separate e-reader route and IModuleEfReaderProvider, not the regular reader module.
   */
  public static void startEfReader(Activity activity, String contentId) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguefreader/efreader");

    if (service instanceof IModuleEfReaderProvider) {
      IModuleEfReaderProvider readerProvider = (IModuleEfReaderProvider) service;
      readerProvider.startReader(activity, contentId);
    }
  }

  /**
   * Opens login with no agent; startLoginActivityWithAgent below also passes a LoginAgent to the
   * provider.
   */
  public static void startLoginActivity(Context context) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");

    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      loginProvider.startLoginActivity(context);
    }
  }

  public static void startLoginActivityWithAgent(Context context, LoginAgent loginAgent) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");

    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      loginProvider.startLoginActivityWithAgent(context, loginAgent);
    }
  }

  /**
   * Forwards the charge intent and requestCode unchanged to the reader provider.
   */
  public static void startProductChargeActivityForResult(Context context, Intent intent, int requestCode) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.startProductChargeActivityForResult(context, intent, requestCode);
    }
  }

  public static void startReader(Activity activity, Intent readerIntent) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      // The offset extra is read as a long, 0 when absent, and later narrowed with intValue, which
      // keeps the low 32 bits, e.g. 4294967297 becomes 1.
      Long offset = readerIntent.getLongExtra("READER_OFFSET", 0L);
      String contentId = readerIntent.getStringExtra("CONTENT_ID_TAG");
      String chapterId = readerIntent.getStringExtra("CHAPTER_ID_TAG");
      String bookName = readerIntent.getStringExtra("BOOKNAME_TAG");
      String authorName = readerIntent.getStringExtra("AUTHOR_NAME_TAG");
      String shareCoverUrl = readerIntent.getStringExtra("BIG_LOGO_TAG");
      // Share cover and cover both come from the same BIG_LOGO_TAG extra, so they are always
      // equal.
      String coverUrl = readerIntent.getStringExtra("BIG_LOGO_TAG");
      // Missing string extras arrive as null; from_bookshelf defaults to false.
      boolean isShelf = readerIntent.getBooleanExtra("from_bookshelf", false);

      readerProvider.startReader(activity, contentId, chapterId, offset.intValue(), bookName, authorName, shareCoverUrl, coverUrl, isShelf);
    }
  }

  /**
   * Takes the same fields as the Intent-based overload already unpacked, with offset as an int.
   */
  public static void startReader(Activity activity, String contentId, String chapterId, int offset, String bookName, String authorName, String shareCoverUrl, String coverUrl, boolean isShelf) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;

      readerProvider.startReader(activity, contentId, chapterId, offset, bookName, authorName, shareCoverUrl, coverUrl, isShelf);
    }
  }

  /**
   * Opens the recently read screen from the given activity through the shelf provider.
   */
  public static void startRecentlyRead(Activity activity) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      shelfProvider.startRecentlyRead(activity);
    }
  }

  /**
   * Forwards the agent to the login provider's triggerVisitLogin; nothing happens without a login
   * module.
   */
  public static void triggerVisitLogin(LoginAgent loginAgent) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migulogin/login");

    if (service instanceof IModuleLoginProvider) {
      IModuleLoginProvider loginProvider = (IModuleLoginProvider) service;
      loginProvider.triggerVisitLogin(loginAgent);
    }
  }

  /**
   * Passes the new auto-subscribe switch state to the reader module.
   */
  public static void updateAutoSubscribeSwitch(boolean checked) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migureader/reader");

    if (service instanceof IModuleReaderProvider) {
      IModuleReaderProvider readerProvider = (IModuleReaderProvider) service;
      readerProvider.updateAutoSubscribeSwitch(checked);
    }
  }

  /**
   * Unlike addBookToShelf it takes no callback, so the caller gets no result.
   */
  public static void updateBookToShelf(ShelfBookmark shelfBookmark) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      shelfProvider.updateBookToShelf(shelfBookmark);
    }
  }

  /**
   * Routes to the book store module and calls its updateChannel with the list and type as given.
   */
  public static void updateChannels(List<NodeInfo> channelList, String type) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migustore/book_store");
    if (service instanceof IModuleBookStoreProvider) {
      IModuleBookStoreProvider bookStoreProvider = (IModuleBookStoreProvider) service;
      bookStoreProvider.updateChannel(channelList, type);
    }
  }

  /**
   * Unlike insertSysBookMark, no chapter or page index is passed.
   */
  public static void updateSysBookMark(SystemBookmark systemBookmark) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf");

    if (service instanceof IModuleShelfProvider) {
      IModuleShelfProvider shelfProvider = (IModuleShelfProvider) service;
      shelfProvider.updateSystemBookMark(systemBookmark);
    }
  }

  /**
   * Both upload methods return nothing and do nothing if the main module is missing.
   */
  public static void uploadAppActive() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");

    if (service instanceof IModuleMainProvider) {
      IModuleMainProvider mainProvider = (IModuleMainProvider) service;
      mainProvider.uploadAPPActive();
    }
  }

  public static void uploadTerminalInfo() {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");

    if (service instanceof IModuleMainProvider) {
      IModuleMainProvider mainProvider = (IModuleMainProvider) service;
      mainProvider.uploadTerminalInfo();
    }
  }

  /**
   * Overload that also hands an untyped callBack object to the web provider, whose three-argument
   * onJsCall decides how it is used.
   */
  public static boolean onJsCall(Context context, HashMap<String, String> sParam, Object callBack) {
    IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/miguweb/web");

    if(service instanceof IModuleWebProvider){
      IModuleWebProvider webProvider = (IModuleWebProvider)service;
      return webProvider.onJsCall(context, sParam, callBack);
    }

    return false;
  }
}

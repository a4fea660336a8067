/*
 * Holds one process-wide AlbumMovieCallback and creates a no-op one on first request. Because the
 * field is public, other code can assign a real callback, which later callers of getInstance then
 * receive.
 */
package com.d.lib.aster.utils;

public class SingleMovieCallback {

    public static AlbumMovieCallback albumMovieCallback;

    //设置监听
    public interface onCreateListener{
        //视频更新进度
        void onCreateProcess(String progress);
        //生成成功
        void onCreateSuccess();
        //生成失败
        void onCreateFail(String response);
    }

    /**
     * Checks again under the lock so that two first calls create only one default.
     */
    public static AlbumMovieCallback getInstance(){
        if(albumMovieCallback==null){
            synchronized (AlbumMovieCallback.class){
                if(albumMovieCallback==null){
                    albumMovieCallback=new AlbumMovieCallback() {
                        @Override
                        public void onCreateProcess(String progress) {

                        }

                        @Override
                        public void onCreateSuccess(String url) {

                        }

                        @Override
                        public void onCreateFail(String response) {

                        }
                    };
                }
            }
        }
        return albumMovieCallback;
    }

}

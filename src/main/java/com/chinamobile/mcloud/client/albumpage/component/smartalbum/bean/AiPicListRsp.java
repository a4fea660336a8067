/*
 * Response model for a smart-album picture query. A status code and a message wrap a DataBean,
 * which holds request metadata and three groupings of the user's images: by person, by category
 * and by city. Each grouping item keeps a thumbnail, a count and lists of images, image URLs and
 * image times as plain strings. The classes only store values through getters and setters. Nothing
 * here checks, fills or links the fields, so any of them may be null until something sets it. The
 * toString methods nest, so one call prints the whole tree, except that category entries print
 * without their contents.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import java.io.Serializable;
import java.util.List;

public class AiPicListRsp {

    /**
     * Null until set; check it before reading the groupings inside.
     */
    private DataBean data;
    private String message;
    /**
     * Primitive int, so it reads 0 when never set, and that cannot be told apart from a status of
     * 0 that was actually received.
     */
    private int statusCode;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Prints data through DataBean.toString, so the output grows with the size of every nested
     * image list.
     */
    @Override
    public String toString() {
        return "AiPicListRsp{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One query result: ids and timestamps as strings, plus three grouping lists. Each list may be
     * null or empty independently of the others.
     */
    public static class DataBean {
        private String request_id;
        private String user_id;
        /**
         * Kept as a plain string; nothing here computes or verifies it.
         */
        private String result_md5;
        /**
         * Creation and update times stay as strings, with no parsing or format check here.
         */
        private String create_time;
        private String update_time;
        /**
         * Declared Object, so it holds whatever value was assigned. Read it with an instanceof
         * check rather than a blind cast.
         */
        private Object response_id;
        private String id;
        private String indexName;
        /**
         * The three grouping lists are unrelated here; an image may appear in several of them or
         * in none.
         */
        private List<HumanBean> human;
        private List<CategoryBean> category;
        private List<CityBean> city;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<HumanBean> getHuman() {
            return human;
        }

        public String getId() {
            return id;
        }

        public String getIndexName() {
            return indexName;
        }

        public String getRequest_id() {
            return request_id;
        }

        public Object getResponse_id() {
            return response_id;
        }

        public String getResult_md5() {
            return result_md5;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setHuman(List<HumanBean> human) {
            this.human = human;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndexName(String indexName) {
            this.indexName = indexName;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setResponse_id(Object response_id) {
            this.response_id = response_id;
        }

        public void setResult_md5(String result_md5) {
            this.result_md5 = result_md5;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * CategoryBean has no toString of its own. Category entries therefore print as class name
         * and hash code, while human and city entries print their fields.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "request_id='" + request_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", result_md5='" + result_md5 + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", response_id=" + response_id +
                    ", id='" + id + '\'' +
                    ", indexName='" + indexName + '\'' +
                    ", human=" + human +
                    ", category=" + category +
                    ", city=" + city +
                    '}';
        }

        /**
         * One person grouping. It is Serializable, so it can go where a Serializable value is
         * required, but serializing it works only if the List instances it holds are serializable
         * too, as ArrayList is.
         */
        public static class HumanBean implements Serializable {
            private String human_id;
            /**
             * Thumbnail reference and its URL are two separate strings; setting one does not set
             * the other.
             */
            private String face_thumb;
            private String face_thumb_url;
            /**
             * Count kept as a string. Parse it before doing arithmetic, and do not assume it
             * equals a list size, since nothing keeps the two in step.
             */
            private String pic_cnt;
            /**
             * These three lists are stored independently. Nothing here keeps their lengths equal
             * or their indexes aligned, so guard each index against every list before reading it.
             */
            private List<String> human_imgs;
            private List<String> human_imgs_url;
            private List<String> human_imgs_time;

            public String getFace_thumb() {
                return face_thumb;
            }

            public String getFace_thumb_url() {
                return face_thumb_url;
            }

            public String getHuman_id() {
                return human_id;
            }

            public List<String> getHuman_imgs() {
                return human_imgs;
            }

            public List<String> getHuman_imgs_time() {
                return human_imgs_time;
            }

            public List<String> getHuman_imgs_url() {
                return human_imgs_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public void setFace_thumb(String face_thumb) {
                this.face_thumb = face_thumb;
            }

            public void setFace_thumb_url(String face_thumb_url) {
                this.face_thumb_url = face_thumb_url;
            }

            public void setHuman_id(String human_id) {
                this.human_id = human_id;
            }

            public void setHuman_imgs(List<String> human_imgs) {
                this.human_imgs = human_imgs;
            }

            /**
             * Returns this so the call can be chained, unlike the other HumanBean setters.
             */
            public HumanBean setHuman_imgs_time(List<String> human_imgs_time) {
                this.human_imgs_time = human_imgs_time;
                return this;
            }

            public void setHuman_imgs_url(List<String> human_imgs_url) {
                this.human_imgs_url = human_imgs_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }

            /**
             * Lists are printed in full, so large groupings give long strings.
             */
            @Override
            public String toString() {
                return "HumanBean{" +
                        "human_id='" + human_id + '\'' +
                        ", face_thumb='" + face_thumb + '\'' +
                        ", face_thumb_url='" + face_thumb_url + '\'' +
                        ", pic_cnt='" + pic_cnt + '\'' +
                        ", human_imgs=" + human_imgs +
                        ", human_imgs_url=" + human_imgs_url +
                        ", human_imgs_time=" + human_imgs_time +
                        '}';
            }
        }

        /**
         * Category grouping with the same fields as HumanBean apart from the id name. Unlike
         * HumanBean it is neither Serializable nor gives its own toString.
         */
        public static class CategoryBean {
            private String category_id;
            private String category_thumb;
            /**
             * As with HumanBean, the image, URL and time lists are kept separately and nothing
             * aligns them by index.
             */
            private List<String> category_imgs;
            private String category_thumb_url;
            private List<String> category_imgs_url;
            /**
             * String count; nothing ties it to category_imgs.size(). Parse it before using it as a
             * number.
             */
            private String pic_cnt;
            private List<String> category_imgs_time;

            public String getCategory_id() {
                return category_id;
            }

            public List<String> getCategory_imgs() {
                return category_imgs;
            }

            public List<String> getCategory_imgs_time() {
                return category_imgs_time;
            }

            public List<String> getCategory_imgs_url() {
                return category_imgs_url;
            }

            public String getCategory_thumb() {
                return category_thumb;
            }

            public String getCategory_thumb_url() {
                return category_thumb_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public void setCategory_imgs(List<String> category_imgs) {
                this.category_imgs = category_imgs;
            }

            /**
             * Chainable like HumanBean.setHuman_imgs_time; the remaining setters return void.
             */
            public CategoryBean setCategory_imgs_time(List<String> category_imgs_time) {
                this.category_imgs_time = category_imgs_time;
                return this;
            }

            public void setCategory_imgs_url(List<String> category_imgs_url) {
                this.category_imgs_url = category_imgs_url;
            }

            public void setCategory_thumb(String category_thumb) {
                this.category_thumb = category_thumb;
            }

            public void setCategory_thumb_url(String category_thumb_url) {
                this.category_thumb_url = category_thumb_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }
        }

        /**
         * City grouping laid out like CategoryBean, but with its own toString.
         */
        public static class CityBean {
            private String city_id;
            private String city_thumb;
            private List<String> city_imgs;
            private String city_thumb_url;
            private List<String> city_imgs_url;
            /**
             * String count, not tied to any list size; parse it before using it as a number.
             */
            private String pic_cnt;
            private List<String> city_imgs_time;

            public String getCity_id() {
                return city_id;
            }

            public List<String> getCity_imgs() {
                return city_imgs;
            }

            public List<String> getCity_imgs_time() {
                return city_imgs_time;
            }

            public List<String> getCity_imgs_url() {
                return city_imgs_url;
            }

            public String getCity_thumb() {
                return city_thumb;
            }

            public String getCity_thumb_url() {
                return city_thumb_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setCity_imgs(List<String> city_imgs) {
                this.city_imgs = city_imgs;
            }

            /**
             * Returns this for chaining; the other CityBean setters return void.
             */
            public CityBean setCity_imgs_time(List<String> city_imgs_time) {
                this.city_imgs_time = city_imgs_time;
                return this;
            }

            public void setCity_imgs_url(List<String> city_imgs_url) {
                this.city_imgs_url = city_imgs_url;
            }

            public void setCity_thumb(String city_thumb) {
                this.city_thumb = city_thumb;
            }

            public void setCity_thumb_url(String city_thumb_url) {
                this.city_thumb_url = city_thumb_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }

            /**
             * Prints every field, including the full image lists, in the same style as HumanBean.
             */
            @Override
            public String toString() {
                return "CityBean{" +
                        "city_id='" + city_id + '\'' +
                        ", city_thumb='" + city_thumb + '\'' +
                        ", city_imgs=" + city_imgs +
                        ", city_thumb_url='" + city_thumb_url + '\'' +
                        ", city_imgs_url=" + city_imgs_url +
                        ", pic_cnt='" + pic_cnt + '\'' +
                        ", city_imgs_time=" + city_imgs_time +
                        '}';
            }
        }
    }
}

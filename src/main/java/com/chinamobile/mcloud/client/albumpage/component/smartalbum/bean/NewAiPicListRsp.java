/*
 * Response model for a smart-album picture query. Its data splits the user's images into category,
 * city and person groupings, as AiPicListRsp does, but here each grouping carries its images as a
 * list of processImages objects plus one processThumb object. Next to those, every grouping class
 * also keeps Object-typed image-list and thumbnail fields; they accept any value and must be
 * type-checked before use. The classes only store and return values, with no validation, defaults
 * or cross-checks, so any field may be null. None of the classes overrides toString, so printing
 * an instance shows only its class name and hash code.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean;

import java.util.List;

public class NewAiPicListRsp {
    private DataBean data;
    private String message;
    /**
     * Primitive, so an unset status code reads as 0.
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
     * Result of one query: request and user ids, a status string, and three grouping lists that
     * may each be null or empty.
     */
    public static class DataBean {
        private String request_id;
        /**
         * Plain string; no set of allowed values is defined or checked here.
         */
        private String status;
        private String user_id;
        /**
         * Category, city and person lists are filled independently; nothing here links an image
         * across them.
         */
        private List<CategoryBean> category;
        private List<CityBean> city;
        private List<HumanBean> human;
        public List<CategoryBean> getCategory() {
            return category;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public List<HumanBean> getHuman() {
            return human;
        }

        public String getRequest_id() {
            return request_id;
        }

        public String getStatus() {
            return status;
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

        public void setHuman(List<HumanBean> human) {
            this.human = human;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Category grouping. Read its images through processImages and processThumb, because the
         * Object fields carry no element type.
         */
        public static class CategoryBean {
            private String category_id;
            /**
             * These five fields are typed Object, so whatever was assigned comes back unchanged.
             * Check each with instanceof before casting it to a List or a String.
             */
            private Object category_imgs;
            private Object category_imgs_thumb_url;
            private Object category_imgs_url;
            private Object category_thumb;
            private Object category_thumb_url;
            /**
             * Count kept as a string and not tied to processImages.size(); parse it before using
             * it as a number.
             */
            private String pic_cnt;

            /**
             * One entry per image, each holding its own datetime, id, image URL and thumbnail URL.
             * The values for one image therefore stay together instead of being matched by index
             * across lists.
             */
            private List<ProcessImagesBeanX> processImages;
            /**
             * A single representative image, held as one object rather than a list.
             */
            private ProcessThumbBeanX processThumb;

            public String getCategory_id() {
                return category_id;
            }

            public Object getCategory_imgs() {
                return category_imgs;
            }

            public Object getCategory_imgs_thumb_url() {
                return category_imgs_thumb_url;
            }

            public Object getCategory_imgs_url() {
                return category_imgs_url;
            }

            public Object getCategory_thumb() {
                return category_thumb;
            }

            public Object getCategory_thumb_url() {
                return category_thumb_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public List<ProcessImagesBeanX> getProcessImages() {
                return processImages;
            }

            public ProcessThumbBeanX getProcessThumb() {
                return processThumb;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            /**
             * Accepts any object, including null, with no type check.
             */
            public void setCategory_imgs(Object category_imgs) {
                this.category_imgs = category_imgs;
            }

            public void setCategory_imgs_thumb_url(Object category_imgs_thumb_url) {
                this.category_imgs_thumb_url = category_imgs_thumb_url;
            }

            public void setCategory_imgs_url(Object category_imgs_url) {
                this.category_imgs_url = category_imgs_url;
            }

            public void setCategory_thumb(Object category_thumb) {
                this.category_thumb = category_thumb;
            }

            public void setCategory_thumb_url(Object category_thumb_url) {
                this.category_thumb_url = category_thumb_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }

            public void setProcessImages(List<ProcessImagesBeanX> processImages) {
                this.processImages = processImages;
            }

            public void setProcessThumb(ProcessThumbBeanX processThumb) {
                this.processThumb = processThumb;
            }

            /**
             * Per-image record with all four values as strings. Nothing here parses datetime or
             * checks the URLs.
             */
            public static class ProcessImagesBeanX {
                private String datetime;
                private String image_id;
                private String image_url;
                private String thumb_url;

                public String getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }

            /**
             * Has the same four names as ProcessImagesBeanX, but datetime and image_url are Object
             * here. Only image_id and thumb_url can be read as strings without a type check.
             */
            public static class ProcessThumbBeanX {
                private Object datetime;
                private String image_id;
                private Object image_url;
                private String thumb_url;

                public Object getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public Object getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setDatetime(Object datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public void setImage_url(Object image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }
        }

        /**
         * City grouping laid out like CategoryBean, using its own nested types ProcessImagesBeanXX
         * and ProcessThumbBeanXX.
         */
        public static class CityBean {
            private String city_id;
            /**
             * Object-typed like CategoryBean's list and thumbnail fields; check the runtime type
             * before casting.
             */
            private Object city_imgs;
            private Object city_imgs_thumb_url;
            private Object city_imgs_url;
            private Object city_thumb;
            private Object city_thumb_url;
            /**
             * String count, not tied to processImages.size().
             */
            private String pic_cnt;

            /**
             * One entry per image, keeping its datetime, id and URLs together.
             */
            private List<ProcessImagesBeanXX> processImages;
            /**
             * Single representative image for the city; may be null when not set.
             */
            private ProcessThumbBeanXX processThumb;

            public String getCity_id() {
                return city_id;
            }

            public Object getCity_imgs() {
                return city_imgs;
            }

            public Object getCity_imgs_thumb_url() {
                return city_imgs_thumb_url;
            }

            public Object getCity_imgs_url() {
                return city_imgs_url;
            }

            public Object getCity_thumb() {
                return city_thumb;
            }

            public Object getCity_thumb_url() {
                return city_thumb_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public List<ProcessImagesBeanXX> getProcessImages() {
                return processImages;
            }

            public ProcessThumbBeanXX getProcessThumb() {
                return processThumb;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setCity_imgs(Object city_imgs) {
                this.city_imgs = city_imgs;
            }

            public void setCity_imgs_thumb_url(Object city_imgs_thumb_url) {
                this.city_imgs_thumb_url = city_imgs_thumb_url;
            }

            public void setCity_imgs_url(Object city_imgs_url) {
                this.city_imgs_url = city_imgs_url;
            }

            public void setCity_thumb(Object city_thumb) {
                this.city_thumb = city_thumb;
            }

            public void setCity_thumb_url(Object city_thumb_url) {
                this.city_thumb_url = city_thumb_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }

            public void setProcessImages(List<ProcessImagesBeanXX> processImages) {
                this.processImages = processImages;
            }

            public void setProcessThumb(ProcessThumbBeanXX processThumb) {
                this.processThumb = processThumb;
            }

            /**
             * Same shape as ProcessImagesBeanX. The two are separate classes, so a field added to
             * one does not appear in the other.
             */
            public static class ProcessImagesBeanXX {
                private String datetime;
                private String image_id;
                private String image_url;
                private String thumb_url;

                public String getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }

            /**
             * Same shape as ProcessThumbBeanX: datetime and image_url are Object, while image_id
             * and thumb_url are String.
             */
            public static class ProcessThumbBeanXX {
                private Object datetime;
                private String image_id;
                private Object image_url;
                private String thumb_url;

                public Object getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public Object getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setDatetime(Object datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public void setImage_url(Object image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }
        }

        /**
         * Person grouping. Here face_thumb and face_thumb_url are Object, whereas
         * AiPicListRsp.HumanBean types them as String. Unlike that class, this one is not
         * Serializable.
         */
        public static class HumanBean {

            /**
             * Object-typed; check the runtime type before treating either thumbnail field as a
             * string.
             */
            private Object face_thumb;
            private Object face_thumb_url;
            private String human_id;
            /**
             * These list-like fields are Object as well, so the element type is unknown until
             * checked. Prefer processImages for per-image data.
             */
            private Object human_imgs;
            private Object human_imgs_thumb_url;
            private Object human_imgs_url;
            /**
             * String count, not kept in step with processImages.
             */
            private String pic_cnt;

            /**
             * One entry per image with its datetime, id, image URL and thumbnail URL.
             */
            private List<ProcessImagesBean> processImages;
            /**
             * Representative face image; its datetime and image_url are Object-typed.
             */
            private ProcessThumbBean processThumb;

            public Object getFace_thumb() {
                return face_thumb;
            }

            public Object getFace_thumb_url() {
                return face_thumb_url;
            }

            public String getHuman_id() {
                return human_id;
            }

            public Object getHuman_imgs() {
                return human_imgs;
            }

            public Object getHuman_imgs_thumb_url() {
                return human_imgs_thumb_url;
            }

            public Object getHuman_imgs_url() {
                return human_imgs_url;
            }

            public String getPic_cnt() {
                return pic_cnt;
            }

            public List<ProcessImagesBean> getProcessImages() {
                return processImages;
            }

            public ProcessThumbBean getProcessThumb() {
                return processThumb;
            }

            public void setFace_thumb(Object face_thumb) {
                this.face_thumb = face_thumb;
            }

            public void setFace_thumb_url(Object face_thumb_url) {
                this.face_thumb_url = face_thumb_url;
            }

            public void setHuman_id(String human_id) {
                this.human_id = human_id;
            }

            public void setHuman_imgs(Object human_imgs) {
                this.human_imgs = human_imgs;
            }

            public void setHuman_imgs_thumb_url(Object human_imgs_thumb_url) {
                this.human_imgs_thumb_url = human_imgs_thumb_url;
            }

            public void setHuman_imgs_url(Object human_imgs_url) {
                this.human_imgs_url = human_imgs_url;
            }

            public void setPic_cnt(String pic_cnt) {
                this.pic_cnt = pic_cnt;
            }

            public void setProcessImages(List<ProcessImagesBean> processImages) {
                this.processImages = processImages;
            }

            public void setProcessThumb(ProcessThumbBean processThumb) {
                this.processThumb = processThumb;
            }

            /**
             * Per-image record for a person grouping, identical in shape to the category and city
             * variants.
             */
            public static class ProcessImagesBean {
                private String datetime;
                private String image_id;
                private String image_url;
                private String thumb_url;

                public String getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public void setDatetime(String datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }

            /**
             * Thumbnail record for a person grouping; only image_id and thumb_url are typed as
             * strings.
             */
            public static class ProcessThumbBean {
                private Object datetime;
                private String image_id;
                private Object image_url;
                private String thumb_url;

                public Object getDatetime() {
                    return datetime;
                }

                public String getImage_id() {
                    return image_id;
                }

                public Object getImage_url() {
                    return image_url;
                }

                public String getThumb_url() {
                    return thumb_url;
                }

                public void setDatetime(Object datetime) {
                    this.datetime = datetime;
                }

                public void setImage_id(String image_id) {
                    this.image_id = image_id;
                }

                public void setImage_url(Object image_url) {
                    this.image_url = image_url;
                }

                public void setThumb_url(String thumb_url) {
                    this.thumb_url = thumb_url;
                }
            }
        }
    }
}

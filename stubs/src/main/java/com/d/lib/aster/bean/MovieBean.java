/* Stand-in for the Aster network/movie library (com.d.lib.aster), which no registry serves: only the members the project calls. */
package com.d.lib.aster.bean;

import com.d.lib.aster.okhttp3.model.BaseRespModel;

import java.io.Serializable;
import java.util.List;

/** The template list reply. */
public class MovieBean extends BaseRespModel {
    public List<TemplateModel> templateVOs;

    /** One movie template. */
    public static class TemplateModel implements Serializable {
        public String id;
        public String name;
        public String version;
        public String materialUrl;
        public String coverUrl;
        public String previewUrl;
        public String content;
        public boolean isChoose;
        public String maxImagesNum;
    }
}

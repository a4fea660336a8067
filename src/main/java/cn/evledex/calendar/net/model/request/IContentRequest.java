package cn.evledex.calendar.net.model.request;

import java.io.IOException;

/**
 * 请求体：序列化为 XML
 */
public interface IContentRequest {
    String fmtRequestToXmlString() throws IllegalArgumentException, IllegalStateException, IOException;
}

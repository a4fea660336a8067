package cn.evledex.pns.http.body;

import java.io.IOException;

public class RawBody implements XmlBody {

    private String content;

    public RawBody(String content) {
        this.content = content;
    }

    @Override
    public String toXml() throws IllegalArgumentException, IllegalStateException, IOException {
        return content;
    }
}

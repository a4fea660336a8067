/*
 * Reads the system build.prop file under Environment.getRootDirectory() into a Properties table
 * once, when newInstance() builds the object, and then answers every lookup from that in-memory
 * copy. A missing or unreadable file leaves the table empty rather than failing.
 */
package com.obletec.mgreadsdkbase.dynPermissionMisc;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    private final Properties mProperties;

    /**
     * Errors while reading are printed and swallowed, so the declared IOException is not thrown
     * from here; the return statements in try and catch still run the finally block, which closes
     * the stream.
     */
    private BuildProperties() throws IOException {
        this.mProperties = new Properties();
        File file = new File(Environment.getRootDirectory(), "build.prop");
        if (file != null && file.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(file);
                this.mProperties.load(stream);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (null != stream) {
                    try {
                        stream.close();
                    } catch (Exception closeException) {
                        closeException.printStackTrace();
                    }
                }
            }
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public boolean containsKey(Object key) {
        if (this.mProperties != null) {
            return this.mProperties.containsKey(key);
        }
        return false;
    }

    public boolean containsValue(Object value) {
        if (this.mProperties != null) {
            return this.mProperties.containsValue(value);
        }
        return false;
    }

    /**
     * These collections come straight from Properties, so they are views backed by this object's
     * table rather than copies.
     */
    public Set<Map.Entry<Object, Object>> entrySet() {
        if (this.mProperties != null) {
            return this.mProperties.entrySet();
        }
        return null;
    }

    public String getProperty(String key) {
        if (this.mProperties != null) {
            return this.mProperties.getProperty(key);
        }
        return null;
    }

    public boolean isEmpty() {
        if (this.mProperties != null) {
            return this.mProperties.isEmpty();
        }
        return false;
    }

    /**
     * Keys and values are the raw strings parsed from build.prop, typed as Object because
     * Properties extends a Hashtable of Object pairs.
     */
    public Set<Object> keySet() {
        if (this.mProperties != null) {
            return this.mProperties.keySet();
        }
        return null;
    }

    public Enumeration<Object> keys() {
        if (this.mProperties != null) {
            return this.mProperties.keys();
        }
        return null;
    }

    public int size() {
        if (this.mProperties != null) {
            return this.mProperties.size();
        }
        return 0;
    }

    public Collection<Object> values() {
        if (this.mProperties != null) {
            return this.mProperties.values();
        }
        return null;
    }

    /**
     * Returns defaultValue when the key is absent from the loaded table, for example when
     * build.prop could not be read.
     */
    public String getProperty(String key, String defaultValue) {
        if (this.mProperties != null) {
            return this.mProperties.getProperty(key, defaultValue);
        }
        return null;
    }
}

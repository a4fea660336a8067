package com.obletec.mgreadsdkbase.utils;

import android.util.Log;

import com.obletec.mgreadsdkbase.misc.InputStreamBuffer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Parse exif to ensure the orientation of jpeg file.
 */
public class Exif
{
    private static final String TAG = "CameraExif";

    private Exif()
    {
    }

    /**
     * @param stream stream
     * @param length length
     * @return int
     */
    public static int getOrientation(InputStream stream, long length)
    {
        // Returns the rotation in degrees; 0 means don't rotate the photo.
        if (stream == null)
            return 0;

        InputStreamBuffer iSB = new InputStreamBuffer(stream, 16, false);

        // ISO/IEC 10918-1:1993(E)
        int offset = 0;
        if (has(iSB, length, offset + 1)
            && ((iSB.get(offset) & 0xFF) != 0xFF || (iSB.get(offset + 1) & 0xFF) != 0xD8))
            return 0;

        int paramLength = 0;
        while (true)
        {
            if (!(has(iSB, length, offset + 3) && (iSB.get(offset++) & 0xFF) == 0xFF))
            {
                paramLength = 0;
                break;
            }

            int jpegMarkSOF = iSB.get(offset) & 0xFF;// JPEG Marker SOF (SOI,EOI)
            if (jpegMarkSOF == 0xFF)// Marker can be duplicated
            {
                continue;
            }
            ++offset;
            if (jpegMarkSOF == 0xD8 || jpegMarkSOF == 0x01)
            {
                continue; // SOI(ffd8), TEM(0xFF 01H or TEM 01Hex)
            }
            if (jpegMarkSOF == 0xD9 || jpegMarkSOF == 0xDA)
            {
                iSB.advanceTo(offset - 4);// Marker EOI(ffd9) or SOS(ffda)
                paramLength = 0;
                break;
            }
            paramLength = unpack(iSB, offset, 2, false);
            if (paramLength < 2 || !has(iSB, length, offset + paramLength - 1))
            {
                Log.e(TAG, "Invalid length");
                return 0;
            }
            if (jpegMarkSOF == 0xE1 && paramLength >= 8 && unpack(iSB, offset + 2, 4, false) == 0x45786966 // "Exif"
                && unpack(iSB, offset + 6, 2, false) == 0)
            {
                offset += 8;
                paramLength -= 8;
                iSB.advanceTo(offset - 4);
                break;
            }
            offset += paramLength;
            iSB.advanceTo(offset - 4);
        }

        if (paramLength > 8)
        {
            int tag = unpack(iSB, offset, 4, false);
            if (tag == 0x49492A00 || tag == 0x4D4D002A)
            {
                // Hexadecimal notation for Intel Align or Motorolla Format
            }
            else
            {
                Log.e(TAG, "Invalid byte order");
                return 0;
            }
            // True: little endian (Intel)
            boolean littleEndian = tag == 0x49492A00;

            // Check if offset is sane
            int ifdOffset = unpack(iSB, offset + 4, 4, littleEndian) + 2;
            if (ifdOffset < 10 || ifdOffset > paramLength)
            {
                Log.e(TAG, "Invalid offset");
                return 0;
            }

            offset += ifdOffset;
            paramLength -= ifdOffset;
            iSB.advanceTo(offset - 4);

            int tagCount = unpack(iSB, offset - 2, 2, littleEndian); // Read Tag
                                                                     // Entry
                                                                     // count
            while (tagCount-- > 0 && paramLength >= 12)
            {

                int numType = unpack(iSB, offset, 2, littleEndian); // get bytes follow
                                                                    // Tag(2) as Num
                switch (numType)
                {
                    case 0x0112: // orientation
                        switch (unpack(iSB, offset + 8, 2, littleEndian))
                        {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                            default:
                                Log.i(TAG, "Unsupported orientation");
                                return 0;
                        }
                    default:
                        break;
                }
                offset += 12;
                paramLength -= 12;
                iSB.advanceTo(offset - 4);
            }
        }
        return 0;
    }

    /**
     * @param jpeg jpeg
     * @return int
     */
    @Deprecated
    public static int getOrientation(byte[] jpeg)
    {
        return getOrientation(new ByteArrayInputStream(jpeg), jpeg.length);
    }

    /**
     * @param iSB iSB
     * @param length length
     * @param offset offset
     * @return true : has;<br>
     *         false: hasn't
     */
    private static boolean has(InputStreamBuffer iSB, long length, int offset)
    {
        if (length < 0)
        {
            return iSB.has(offset);
        }
        else
        {
            return offset < length;
        }
    }

    /**
     * @param iSB iSB
     * @param offset offset
     * @param bytes bytes
     * @param littleEndian littleEndian
     * @return int
     */
    private static int unpack(InputStreamBuffer iSB, int offset, int bytes, boolean littleEndian)
    {
        int result = 0;
        int step = 1;

        if (littleEndian)
        {
            offset += bytes - 1;
            step = -1;
        }

        while (bytes-- > 0)
        {
            result = (result << 8) | (iSB.get(offset) & 0xFF);
            offset += step;
        }

        return result;
    }

}

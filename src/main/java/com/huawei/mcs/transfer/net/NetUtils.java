/*
 * Provides static network helpers that share no state and can be called in any order. The
 * protected desc methods compare a network-status constant by reference (==) and return an
 * upper-case label. The isAvaliable checks screen an address, URL or port before use. The two try
 * methods probe a host, by a reachability check or by a TCP connect, and return the elapsed
 * milliseconds or -1 on any failure.
 */
package com.huawei.mcs.transfer.net;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

/**
 * Has only static members and is final, so it can't be subclassed, though the implicit constructor
 * still exists.
 */
public final class NetUtils
{
    
    /**
     * Checks each dither constant in turn and returns the label of the first that matches.
     */
    protected static String getNetDitherDesc(NetConstant.NetDither netDither)
    {
        if (NetConstant.NetDither.None == netDither)
        {
            return "NONE";
        }
        if (NetConstant.NetDither.Some == netDither)
        {
            return "SOME";
        }
        if (NetConstant.NetDither.Part == netDither)
        {
            return "PART";
        }
        if (NetConstant.NetDither.Many == netDither)
        {
            return "MANY";
        }
        if (NetConstant.NetDither.Unknow == netDither)
        {
            return "UNKNOW";
        }
        // Null, or any constant not tested above, ends here, so callers get "NULL" rather than an
        // exception.
        return  "NULL";
    }
    
    /**
     * Unlike the other mappers, this one never returns "NULL".
     */
    protected static String getNetQualityDesc(NetConstant.NetQuality netQuality)
    {
        if (NetConstant.NetQuality.Lost == netQuality)
        {
            return "LOST";
        }
        if (NetConstant.NetQuality.Bad == netQuality)
        {
            return "BAD";
        }
        if (NetConstant.NetQuality.Low == netQuality)
        {
            return "LOW";
        }
        // Busy1, Busy2 and Busy3 all give the same "BUSY" label, so the label alone can't tell the
        // three levels apart.
        if (NetConstant.NetQuality.Busy1 == netQuality)
        {
            return "BUSY";
        }
        if (NetConstant.NetQuality.Busy2 == netQuality)
        {
            return "BUSY";
        }
        if (NetConstant.NetQuality.Busy3 == netQuality)
        {
            return "BUSY";
        }
        if (NetConstant.NetQuality.Normal == netQuality)
        {
            return "NORMAL";
        }
        if (NetConstant.NetQuality.Good == netQuality)
        {
            return "GOOD";
        }
        if (NetConstant.NetQuality.Fine == netQuality)
        {
            return "FINE";
        }
        if (NetConstant.NetQuality.Unknow == netQuality)
        {
            return "UNKNOW";
        }
        // Null or an unmatched value also returns "UNKNOW", so it reads the same as
        // NetQuality.Unknow.
        return "UNKNOW";
    }
    
    /**
     * A null signal reaches the final "NULL" return.
     */
    protected static String getNetSignalDesc(NetConstant.NetSignal netSignal)
    {
        if (NetConstant.NetSignal.Poor == netSignal)
        {
            return "POOR";
        }
        if (NetConstant.NetSignal.Normal == netSignal)
        {
            return "NORMAL";
        }
        if (NetConstant.NetSignal.Strong == netSignal)
        {
            return "STRONG";
        }
        if (NetConstant.NetSignal.Unknow == netSignal)
        {
            return "UNKNOW";
        }
        return  "NULL";
    }
    
    /**
     * Same pattern: four named states, with null or anything else giving "NULL".
     */
    protected static String getNetStateDesc(NetConstant.NetState netState)
    {
        if (NetConstant.NetState.Disconnected == netState)
        {
            return "DISCONNECTED";
        }
        if (NetConstant.NetState.Unstable == netState)
        {
            return "UNSTABLE";
        }
        if (NetConstant.NetState.Stable == netState)
        {
            return "STABLE";
        }
        if (NetConstant.NetState.Unknow == netState)
        {
            return "UNKNOW";
        }
        return  "NULL";
    }
    
    /**
     * Only the eight radio subtypes listed plus Unknow get a label; any other subtype constant or
     * null gives "NULL".
     */
    protected static String getNetSubTypeDesc(NetConstant.NetSubType netSubType)
    {
        if (NetConstant.NetSubType.GPRS == netSubType)
        {
            return "GPRS";
        }
        if (NetConstant.NetSubType.EDGE == netSubType)
        {
            return "EDGE";
        }
        if (NetConstant.NetSubType.HSDPA == netSubType)
        {
            return "HSDPA";
        }
        if (NetConstant.NetSubType.HSPA == netSubType)
        {
            return "HSPA";
        }
        if (NetConstant.NetSubType.HSUPA == netSubType)
        {
            return "HSUPA";
        }
        if (NetConstant.NetSubType.CDMA == netSubType)
        {
            return "CDMA";
        }
        if (NetConstant.NetSubType.EVDO == netSubType)
        {
            return "EVDO";
        }
        if (NetConstant.NetSubType.UMTS == netSubType)
        {
            return "UMTS";
        }
        if (NetConstant.NetSubType.Unknow == netSubType)
        {
            return "UNKNOW";
        }
        return  "NULL";
    }
    
    /**
     * Every named type gets a label except None.
     */
    protected static String getNetTypeDesc(NetConstant.NetType netType)
    {
        if (NetConstant.NetType.None == netType)
        {
            // None maps to an empty string, not "NONE", so a caller that joins labels prints
            // nothing for it.
            return "";
        }
        if (NetConstant.NetType.WIFI == netType)
        {
            return "WIFI";
        }
        if (NetConstant.NetType.Mobile == netType)
        {
            return "MOBILE";
        }
        if (NetConstant.NetType.Bluetooth == netType)
        {
            return "BLUETOOTH";
        }
        if (NetConstant.NetType.Ether == netType)
        {
            return "ETHER";
        }
        if (NetConstant.NetType.Virtual == netType)
        {
            return "VIRTUAL";
        }
        if (NetConstant.NetType.Other == netType)
        {
            return "OTHER";
        }
        if (NetConstant.NetType.Unknow == netType)
        {
            return "UNKNOW";
        }
        return  "NULL";
    }
    
    /**
     * Checks only for null or empty; a string of spaces or a malformed address still returns true.
     */
    public static boolean isAvaliableAddr(String strAddr)
    {
        if ((strAddr == null) || "".equals(strAddr))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Same check as for addresses: no URL syntax is parsed, so any non-empty string passes.
     */
    public static boolean isAvaliableUrl(String strUrl)
    {
        if ((strUrl == null) || "".equals(strUrl))
        {
            return false;
        }
        return true;
    }
    
    /**
     * 尝试Ping IP
     * @param host
     *            目标地址
     * @param timeout
     *            超时时间
     * @return 如果连通，则返回耗时ms，否则返回-1
     */
    public static int tryReachable(String host, int timeout)
    {
        // Stays -1 unless the host answers, so an unreachable host, an unknown name and an I/O
        // error all give the same -1.
        int result = -1;
        try
        {
            InetAddress r = InetAddress.getByName(host);
            // The clock starts after getByName returns, so name-resolution time is not counted in
            // the result.
            long start = System.currentTimeMillis();
            if (r.isReachable(timeout))
            {
                long end = System.currentTimeMillis();
                // For example, start 1000 and end 1035 give 35; isReachable can block for up to
                // timeout ms before returning false.
                result = (int) (end - start);
            }
            else
            {
                Log.w("", "tryReachable, unReachable");
            }
        }
        catch (UnknownHostException e)
        {
            Log.e("", "UnknownHostException occurs");
        }
        catch (IOException e)
        {
            Log.e("", "IOException occurs");
        }
        return result;
    }
    
    /**
     * 尝试连接IP的特定端口
     * 
     * @param host
     *            目标地址
     * @param port
     *            端口
     * @param timeout
     *            超时时间
     * @return 如果成功则返回耗时ms，否则返回-1
     */
    public static int tryTcpPort(String host, int port, int timeout)
    {
        // Held as a long so it can take the clamped difference; the -1 sentinel survives to the
        // return if connect fails.
        long result = -1;
        Socket socket = null;
        try
        {
            // The host name is resolved here, before t1 is taken, so lookup time is excluded; a
            // port outside 0–65535 throws IllegalArgumentException, which the catch below turns
            // into -1.
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket = new Socket();
            long t1 = System.currentTimeMillis();
            // Per Socket.connect, a timeout of 0 means wait with no limit; expiry throws
            // SocketTimeoutException, which the catch below handles.
            socket.connect(socketAddress, timeout);
            long t2 = System.currentTimeMillis();
            
            // 耗时限制在0到2000ms之间
            long diff = t2 - t1;
            diff = (diff < 0) ? 0 : diff;
            // Example: a connect taking 3500 ms reports 2000, and a clock step backwards (t2 < t1)
            // reports 0, so a success is always within 0–2000.
            diff = (diff > 2000) ? 2000 : diff;
            
            result = diff;
        }
        catch (Exception e)
        {
            // Any exception, including a timeout or a refused connection, leaves result at -1.
            e.printStackTrace();
        }
        finally
        {
            // Runs on success and on failure, so the socket created above is closed either way; it
            // is null only if construction never happened.
            if (socket != null)
            {
                try
                {
                    socket.close();
                    socket = null;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The narrowing cast can't lose data because result is either -1 or between 0 and 2000.
        return (int) (result);
    }
    
    /**
     * 
     * 判断指定端口是否合法
     * 
     * @param port
     *            端口
     */
    public static boolean isAvaliablePort(int port)
    {
        // 去除 <=0的端口
        if (port <= 0 || port >= 65535)
        {
            // Rejects 65535 as well as zero and negatives, so only 1 through 65534 return true.
            return false;
        }
        return true;
    }
}

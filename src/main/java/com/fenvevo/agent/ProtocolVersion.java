/*
 * Reads the client's protocol version from the protocol_version resource bundle, loaded once at
 * class initialization, and compares it with the version reported by the agent server. Each getter
 * parses its property on every call, so a missing key or a non-integer value fails at that call.
 */
package com.fenvevo.agent;

import java.util.ResourceBundle;

/**
 * <br>
 *	本类用于获取当前代理协议程序的版本
 * <p>
 *   Title:ProtocolVersion
 * </p>
 * <br>
 */
public class ProtocolVersion {

    //资源定位文件名.
    private static final String RES_FILE_NAME = "com.fenvevo.agent.protocol_version";
    //资源对象.
    private static ResourceBundle bundle = ResourceBundle.getBundle(RES_FILE_NAME);
    //单例对象.
    private static ProtocolVersion instance = null;

    /**
     * 私有构造器
     */
    private ProtocolVersion(){
    }

    /**
     * Lazy creation without locking; the instance holds no fields, so the bundle is the only
     * shared state.
     */
    public static ProtocolVersion getInstance() {
        if (instance == null) {
            instance = new ProtocolVersion();
        }
        return instance;
    }

    public int getMajorVersion() {
        return Integer.parseInt(bundle.getString("majorVersion"));
    }

    public int getMinorVersion() {
        return Integer.parseInt(bundle.getString("minorVersion"));
    }

    public int getRevisionVersion() {
        return Integer.parseInt(bundle.getString("revisionVersion"));
    }

    /**
     * 比较本地协议版本与服务器版本
     * @param agentVersion
     * @return int 本地版本较低返回-1，相同返回0，较高返回1
     */
    public int compareServerVersion(AgentServerVersion agentVersion) {
        // Compares major, then minor, then revision, moving to the next part only on a tie. Local
        // 2.1.5 against server 2.3.0 gives -1 at the minor step, and 3.0.0 against 2.9.9 gives 1
        // at the major step.
        int ret = 0;
        int theMajor = getMajorVersion();
        int theMinor = getMinorVersion();
        int theRevision = getRevisionVersion();

        int agentMajor = agentVersion.getMajorVersion();
        int agentMinor = agentVersion.getMinorVersion();
        int agentRevision = agentVersion.getRevisionVersion();

        // 主版本号.
        if (theMajor < agentMajor) {
            ret = -1;
        }
        else if (theMajor == agentMajor) {
            // 次版本号.
            if (theMinor < agentMinor) {
                ret = -1;
            }
            else if (theMinor == agentMinor) {
                // 修订版本.
                if (theRevision < agentRevision) {
                    ret = -1;
                }
                else if (theRevision == agentRevision) {
                    ret = 0;
                }
                else {
                    ret =  1;
                }
            }
            else {
                ret = 1;
            }
        }
        else {
            ret = 1;
        }
		return ret;
    }
}

package com.fenvevo.entity.server;

import com.fenvevo.util.entity.OscarEntity;

import java.io.File;
import java.util.Objects;

/**
 * SSL信息实体类
 */
public class SslInfo extends OscarEntity
{
    private boolean useWallet;
    private File walletFile;
    private String walletPassword;
    private File userCertFile;
    private File userKeyFile;
    private String userKeyPassword;
    private File caCertFile;

    public SslInfo()
    {
        super();
    }

    /**
     * @param useWallet 是否采用WALLET加密方式
     * @param walletFile WALLET文件
     * @param walletPassword WALLET文件密码
     * @param userCertFile 用户证书文件
     * @param userKeyFile 用户KEY文件
     * @param userKeyPassword 用户KEY文件密码
     * @param caCertFile CA证书文件
     */
    public SslInfo(boolean useWallet, File walletFile, String walletPassword,
                           File userCertFile, File userKeyFile, String userKeyPassword, File caCertFile)
    {
        super();

        this.useWallet        = useWallet;
        this.walletFile       = walletFile;
        this.walletPassword   = walletPassword;
        this.userCertFile     = userCertFile;
        this.userKeyFile      = userKeyFile;
        this.userKeyPassword  = userKeyPassword;
        this.caCertFile       = caCertFile;
    }

    /**
     * @return Returns the useWallet.
     */
    public boolean isUseWallet()
    {
        return useWallet;
    }

    /**
     * @param theUseWallet
     *            The useWallet to set.
     */
    public void setUseWallet(boolean theUseWallet)
    {
        this.useWallet = theUseWallet;
    }

    /**
     * @return Returns the walletFile.
     */
    public File getWalletFile()
    {
        return walletFile;
    }

    /**
     * @param theWalletFile
     *            The walletFile to set.
     */
    public void setWalletFile(File theWalletFile)
    {
        this.walletFile = theWalletFile;
    }

    /**
     * @return Returns the walletPassword.
     */
    public String getWalletPassword()
    {
        return walletPassword;
    }

    /**
     * @param theWalletPassword
     *            The walletPassword to set.
     */
    public void setWalletPassword(String theWalletPassword)
    {
        this.walletPassword = theWalletPassword;
    }

    /**
     * @return Returns the userCertFile.
     */
    public File getUserCertFile()
    {
        return userCertFile;
    }

    /**
     * @param theUserCertFile
     *            The userCertFile to set.
     */
    public void setUserCertFile(File theUserCertFile)
    {
        this.userCertFile = theUserCertFile;
    }

    /**
     * @return Returns the userKeyFile.
     */
    public File getUserKeyFile()
    {
        return userKeyFile;
    }

    /**
     * @param theUserKeyFile
     *            The userKeyFile to set.
     */
    public void setUserKeyFile(File theUserKeyFile)
    {
        this.userKeyFile = theUserKeyFile;
    }

    /**
     * @return Returns the userKeyPassword.
     */
    public String getUserKeyPassword()
    {
        return userKeyPassword;
    }

    /**
     * @param theUserKeyPassword
     *            The userKeyPassword to set.
     */
    public void setUserKeyPassword(String theUserKeyPassword)
    {
        this.userKeyPassword = theUserKeyPassword;
    }

    /**
     * @return Returns the caCertFile.
     */
    public File getCaCertFile()
    {
        return caCertFile;
    }

    /**
     * @param theCaCertFile
     *            The caCertFile to set.
     */
    public void setCaCertFile(File theCaCertFile)
    {
        this.caCertFile = theCaCertFile;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString()
    {
        StringBuffer sb = new StringBuffer();

        // The wallet part is written only when useWallet is set. Otherwise walletFile takes no
        // part in equals or hashCode.
        if (useWallet)
        { // Wallet
            if (null != walletFile)
            {
                sb.append(walletFile.getPath());
                sb.append(":");
            }

            // The wallet password is replaced by a fixed mask, so its text never appears in the
            // string.
            sb.append("******");
            sb.append("/");
        }

        if (null != userCertFile)
        {
            sb.append(userCertFile.getPath());
            sb.append(":");
        }

        if (null != userKeyFile)
        {
            sb.append(userKeyFile.getPath());
            sb.append(":");
        }

        sb.append("******");
        sb.append("/");

        if (null != caCertFile)
        {
            sb.append(caCertFile.getPath());
        }

        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
	public boolean equals(Object obj)
    {
        boolean ret = false;

        // The passwords are compared directly on top of the string, including walletPassword when
        // useWallet is false.
        if (obj instanceof SslInfo && this.toString().equals(obj.toString())
                && Objects.equals(walletPassword, ((SslInfo) obj).walletPassword)
                && Objects.equals(userKeyPassword, ((SslInfo) obj).userKeyPassword))
        {
            ret = true;
        }

        return ret;
    }

    /**
     * 与 equals 一致：按字符串形式计算
     */
    @Override
    public int hashCode()
    {
        // Passwords stay out of the hash. Objects equal under equals share toString, so equal
        // objects still get equal hashes.
        return toString().hashCode();
    }
}

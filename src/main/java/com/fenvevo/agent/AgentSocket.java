package com.fenvevo.agent;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.exception.agent.AgentException;
import com.fenvevo.util.common.OscarUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * <br>
 *
 * <p>
 * Title:AgentSocket
 * </p>
 * <p>
 * Description:实现客户端与服务器端的通讯功能，包括：<br>
 * 1、接收和发送XML数据<br>
 * 2、接收和发送整形数<br>
 * 3、接收和发送字节数组<br>
 * </p>
 * <br>
 */
public class AgentSocket {
    /**
     * connect() must run before any send or receive, and close() sets the streams back to null.
     */
    private Socket socket;
    /** 与Server的连接输入流 */
    private InputStream inputStream;
    /** 与Server的连接数据流 */
    private OutputStream outputStream;
    /** 主机地址 */
    private String host;
    /** 主机端口 */
    private int port;

    /**
     * 构造方法，初始化地址和端口
     *
     * @param host
     *            主机地址
     * @param port
     *            主机端口（端口固定使用数据备份代理端口）
     */
    public AgentSocket(String host, int port) {
        this.host = host;
        // The port argument is not used; every instance connects to 7712, which setPort also
        // enforces.
        this.port = 7712;
    }

    /**
     * 开始连接服务器
     *
     * @throws AgentException
     */
    public void connect() throws AgentException {
        try {
            this.socket = new Socket(this.host, this.port);
            this.inputStream = this.socket.getInputStream();
            this.outputStream = new BufferedOutputStream(this.socket
                    .getOutputStream());
        } catch (UnknownHostException ex) {
            throw new AgentException("Oscar_Agent_Connect_0002",
                    UniverLanguage.getString("Exception.action.invalidIP"), ex);
        } catch (IOException ex) {
            throw new AgentException("Oscar_Agent_Connect_0002",
                    UniverLanguage.getString("Exception.action.connect.io"), ex);
        }
    }

    /**
     *
     * 关闭连接
     *
     * @throws IOException
     */
    public void close() throws IOException {
        this.socket.close();
        this.inputStream.close();
        this.outputStream.close();

        this.socket = null;
        this.inputStream = null;
        this.outputStream = null;
    }

    /**
     * 向服务器发送整形数，该整形数的字节数由数据头决定
     *
     * @param value
     *            要发送的整形数
     * @param size
     *            该整形数字节数
     * @throws IOException
     * @throws AgentException
     */
    public void sendInt(int value, int size) throws IOException,
            AgentException {
        byte[] buff = new byte[size];

        // Writes big-endian, lowest byte last, keeping only the low size bytes. Example: value 300
        // with size 2 gives 0x01 0x2C; with size 4 it gives 00 00 01 2C. The shift is arithmetic,
        // so a negative value fills the high bytes with 0xFF.
        while (size-- > 0) {
            buff[size] = (byte) (value & 0xFF);

            // Right shift 8 bits, we repeat this for each byte
            value >>= 8;
        } // end while

        // 发送该字节数组
        sendBytes(buff);
    }

    /**
     * 向服务器发送字节数组，不限制字节数组大小
     *
     * @param bytes
     *            要发送的字节数组
     * @throws IOException
     * @throws AgentException
     */
    public void sendBytes(byte[] bytes) throws IOException, AgentException {
        this.sendBytes(bytes, 0, bytes.length);
    }

    /**
     * 向服务器发送字节数组，不限制字节数组大小
     *
     * @param bytes
     *            要发送的字节数组
     * @param offset
     *            偏移量
     * @param len
     *            长度
     * @throws IOException
     * @throws AgentException
     */
    public void sendBytes(byte[] bytes, int offset, int len)
            throws IOException, AgentException {

        this.outputStream.write(bytes, offset, len);
        // The output stream is buffered. Flushing here means each call reaches the socket before
        // the method returns, so a following receive never waits on data still held in the buffer.
        this.outputStream.flush();
    }

    /**
     * 向服务器发送XML数据
     *
     * @param document
     *            XML数据
     * @throws AgentException
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    public void sendXML(Document document) throws AgentException,
            UnsupportedEncodingException, IOException {

        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");

        XMLWriter xmlWriter = new XMLWriter(swapStream, format);
        xmlWriter.write(document);
        byte[] docBytes = swapStream.toByteArray();// 获得XML字节

        // The 4-byte length header counts itself: a 100-byte document goes out with header 104.
        // receiveBytes subtracts the same 4, so both sides must keep this rule.
        this.sendInt(docBytes.length + 4, 4);
        this.sendBytes(docBytes);

        //为了增强调试信息的可读性，要在输出的末端添加一个回车换行.
        OscarUtil.getLog(getClass()).debug("-----------------SendXML-------------------" + System.getProperty("line.separator"));
        // new String uses the platform default charset, so non-ASCII text in this log may differ
        // from the UTF-8 bytes actually sent.
        OscarUtil.getLog(getClass()).debug(new String(docBytes) + System.getProperty("line.separator"));
        OscarUtil.getLog(getClass()).debug("----------------------------------------------" + System.getProperty("line.separator"));
        xmlWriter.close();
        swapStream.close();

        docBytes = null;
    }

    /**
     * 接收服务器发送的整形数
     *
     * @param len
     *            该整形数字节数
     * @throws IOException
     */
    public int receiveInt(int len) throws IOException {
        int ret = 0;
        int tmp = 0;

        for (int i = 0; i < len; i++) {
            tmp = this.inputStream.read();

            if (tmp < 0) {
                // 读到流末尾时整形数不完整
                throw new IOException(UniverLanguage.getString("Exception.action.receive.notEnoughBytes"));
            }
            // Big-endian, one byte at a time; read() gives 0 to 255, or -1 at end of stream.
            // Example: 00 00 00 68 gives 104. With len 4, a first byte of 0x80 or more gives a
            // negative result.
            ret = (ret << 8) | tmp;
        }
        return ret;
    }

    /**
     * 接收服务器发送的字节数组
     *
     * @return byte[]
     * @throws IOException
     */
    public byte[] receiveBytes() throws IOException {
        int len = this.receiveInt(4);
        // The header counts its own 4 bytes, so anything below 4, including a negative value from
        // a high first byte, cannot be a valid frame.
        if (len < 4) {
            throw new IOException("Invalid message length: " + len);
        }

        int remaining = len - 4;
        // The buffer holds at most 8192 bytes. read may return fewer bytes than asked, so the loop
        // keeps reading until the whole payload arrives. A header of exactly 4 means an empty
        // payload and returns an empty array.
        int chunkSize = Math.min(remaining, 8192);
        ByteArrayOutputStream received = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int tempLen = 0;

        while (remaining > 0) {
            tempLen = this.inputStream.read(chunk, 0, Math.min(chunk.length, remaining));
            if(tempLen == -1) {
                throw new IOException(UniverLanguage.getString("Exception.action.receive.notEnoughBytes"));
            }
            received.write(chunk, 0, tempLen);
            remaining = remaining - tempLen;
        }

        return received.toByteArray();
    }

    /**
     * 接收服务器发送的XML数据
     *
     * @return Document
     * @throws DocumentException
     * @throws IOException
     */
    public Document receiveXML() throws IOException, DocumentException {
        Document document = null;
        byte[] docBytes = this.receiveBytes();

        // An empty payload (header value 4) gives null instead of a parse error.
        if ((docBytes == null) || (docBytes.length <= 0)) {
            return null;
        }

        //为了增强调试信息的可读性，要在输出的末端添加一个回车换行.
        OscarUtil.getLog(getClass()).debug("-----------------ReceiveXML-------------------" + System.getProperty("line.separator"));
        OscarUtil.getLog(getClass()).debug(new String(docBytes) + System.getProperty("line.separator"));
        OscarUtil.getLog(getClass()).debug("----------------------------------------------" + System.getProperty("line.separator"));
        ByteArrayInputStream bais = new ByteArrayInputStream(docBytes);

        SAXReader saxReader = new SAXReader();
        // 不解析外部实体和外部DTD
        try {
            // Turned off before reading so a received document cannot make the parser load
            // external entities or DTDs. A parser that rejects these features ends the call with a
            // DocumentException instead of parsing.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e.getMessage(), e);
        }
        document = saxReader.read(bais);
        bais.close();

        bais = null;
        saxReader = null;
        docBytes = null;

        return document;
    }

    /**
     * Getter for property inputStream.
     *
     * @return Value of property inputStream.
     */
    public InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * Getter for property outputStream.
     *
     * @return Value of property outputStream.
     */
    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    /**
     * Getter for property host.
     *
     * @return Value of property host.
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Getter for property port.
     *
     * @return Value of property port.
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Setter for property host.
     *
     * @param host
     *            New value of property host.
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Setter for property port.
     *
     * @param port
     *            New value of property port.
     */
    public void setPort(int port) {
    	// 端口固定使用数据备份代理端口
        this.port = 7712;
    }
}

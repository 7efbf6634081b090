package app.net.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One frame of the Mercury tunnel: magic, command, protocol version, result code, extension
 * headers and payload. Callers use both the short and the long name of each field
 * (type/magic, cmd/command, version/protocolVersion, headers/extendHeaders, body/payload).
 */
public class AccessMessage {
    /** Payloads above this size are cut by trim(). */
    public static final int TRIM_SIZE = 2048;

    private int magic;
    private int command;
    private int protocolVersion;
    private int code;
    private List<ExtendHeader> extendHeaders = new ArrayList<>();
    private byte[] payload = new byte[0];

    public AccessMessage() {
    }

    /** A copy sharing the headers and payload of the given message. */
    public AccessMessage(AccessMessage other) {
        magic = other.magic;
        command = other.command;
        protocolVersion = other.protocolVersion;
        code = other.code;
        extendHeaders = new ArrayList<>(other.extendHeaders);
        payload = other.payload;
    }

    public int getMagic() { return magic; }
    public void setMagic(int magic) { this.magic = magic; }
    public int getType() { return magic; }
    public void setType(int type) { this.magic = type; }
    public int getCommand() { return command; }
    public void setCommand(int command) { this.command = command; }
    public int getCmd() { return command; }
    public int getProtocolVersion() { return protocolVersion; }
    public void setProtocolVersion(int version) { this.protocolVersion = version; }
    public int getVersion() { return protocolVersion; }
    public void setVersion(int version) { this.protocolVersion = version; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public List<ExtendHeader> getExtendHeaders() { return extendHeaders; }
    public void setExtendHeaders(List<ExtendHeader> headers) { this.extendHeaders = headers == null ? new ArrayList<>() : new ArrayList<>(headers); }
    public List<ExtendHeader> getHeaders() { return extendHeaders; }
    public void setHeaders(List<ExtendHeader> headers) { setExtendHeaders(headers); }
    public void addExtendHeader(ExtendHeader header) { extendHeaders.add(header); }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) { this.payload = payload == null ? new byte[0] : payload; }
    public byte[] getBody() { return payload; }
    public void setBody(byte[] body) { setPayload(body); }

    /** Cuts the payload to TRIM_SIZE bytes. */
    public void trim() {
        if (payload.length > TRIM_SIZE) {
            payload = Arrays.copyOf(payload, TRIM_SIZE);
        }
    }
}

/*
 * Builds the request texts sent to the camera by joining strings. addStringSymbol quotes a text,
 * getKeyValue joins a quoted key and a value with a colon, and addJsonShell wraps the comma-joined
 * pairs in braces. The session token lives in the static mTokenNumber, which all instances share
 * and which the constructors or setJsonToken set. Most builders log and return null while the
 * token is still INVALID_TOKENNUMBER. A caller must therefore set a token through setJsonToken or
 * the int constructor before asking for them.
 */
package com.renvevel.aiproforremote.ambajson;

import com.renvevel.aiproforremote.app.Application;

public class JsonProduction {

    private static final String TAG = "Aipro-AmbaJsonObject";

    private static void Loge(String msg) {
        Application.Loge(TAG, msg);
    }

    /**
     * These pieces of JSON syntax are used by every builder. Texts are inserted as they are, so
     * strings passed in must not contain quotes or backslashes if the result is to stay valid
     * JSON.
     */
    public final static String JSONSHELLBEFOR = "{";
    public final static String JSONSHELLAFTER = "}";
    public final static String JSONSTRINGSYMBOL = "\"";
    public final static String JSONINTERVAL = ",";
    public final static String JSONLINK = ":";
    /**
     * Sent as rval only in the session holder reply.
     */
    public final static int SUCCESS_RETURNVALUE = 0;
    /**
     * -1 marks the state where no session token has been set; builders that check it return null
     * in that case.
     */
    public final static int INVALID_TOKENNUMBER = -1;
    /**
     * Token sent with the session start request, before the device has handed out a real one.
     */
    public final static int DEFAULT_TOKENNUMBER = 0;
    /**
     * Because this field is static, every instance and every builder share one token, and creating
     * any instance overwrites it.
     */
    public static int mTokenNumber;

    public JsonProduction() {
        // Creating an instance with no argument resets the shared token to unset. After that, the
        // checking builders return null until setJsonToken runs again.
        mTokenNumber = INVALID_TOKENNUMBER;
    }

    public JsonProduction(int iTokenNumber) {
        // Sets the token for all builders at once, not just for this instance.
        mTokenNumber = iTokenNumber;
    }

    /**
     * Reply with rval 0 and msg_id MSGID_AMBA_QUERY_SESSION_HOLDER (0x701) carrying the current
     * token; unlike the other builders it does not check for the unset token and sends -1 as is.
     */
    public static String getReplySessionHolder() {
        // Keys come out in the order rval, msg_id, token; with token 7, the text ends in
        // ,"token":7}.
        return addJsonShell(
                getKeyValue("rval", SUCCESS_RETURNVALUE) + JSONINTERVAL +
                        getKeyValue("msg_id", AmbaJsonCommand.MSGID_AMBA_QUERY_SESSION_HOLDER) + JSONINTERVAL +
                        getKeyValue("token", mTokenNumber));
    }

    public static void setJsonToken(int iToken) {
        mTokenNumber = iToken;
    }

    /**
     * The md5sum field carries md5sum and param carries targetPath; offset is always 0. Example:
     * size 1024 gives {"size":1024,"msg_id":1286,"offset":0,"param":"...","token":T,"md5sum":"..."}.
     */
    public static String getJsonContentPutFile(String md5sum, String targetPath, long size) {
        // Stays null when the token is unset, so callers must test for null before sending.
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            // size uses the long overload of getKeyValue, so files larger than Integer.MAX_VALUE
            // bytes are printed exactly.
            jsonContent = addJsonShell(
                    getKeyValue("size", size) + JSONINTERVAL +
                            getKeyValue("msg_id", AmbaJsonCommand.MSGID_AMBA_PUT_FILE) + JSONINTERVAL +
                            getKeyValue("offset", 0) + JSONINTERVAL +
                            getKeyValue("param", targetPath) + JSONINTERVAL +
                            getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                            getKeyValue("md5sum", md5sum));
        }
        return jsonContent;
    }

    /**
     * Session start request: always token DEFAULT_TOKENNUMBER (0) with msg_id
     * MSGID_AMBA_START_SESSION (0x101), so it works before any token is set.
     */
    public static String getSessionJsonContent() {
        return addJsonShell(
                getKeyValue("token", DEFAULT_TOKENNUMBER) + JSONINTERVAL +
                        getKeyValue("msg_id", AmbaJsonCommand.MSGID_AMBA_START_SESSION));
    }

    /**
     * Sends msg_id MSGID_AMBA_SET_CLIENT_INFO with type "TCP" and no token check, so it must
     * follow setJsonToken to carry a real token.
     */
    public static String setClientInfo(String strClientType) {
        return addJsonShell(
                getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                        getKeyValue("msg_id", AmbaJsonCommand.MSGID_AMBA_SET_CLIENT_INFO) + JSONINTERVAL +
                        getKeyValue("param", strClientType) + JSONINTERVAL +
                        getKeyValue("type", "TCP"));
    }

    public static String getKeyValue(String strKey, long value) {
        // Example: ("size", 5000000000L) gives "size":5000000000, a value the int overload could
        // not hold.
        return addStringSymbol(strKey) + JSONLINK + value;
    }

    public static String getJsonContent(int iMsgId, String strParam, String strClass, boolean asType) {
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            if (asType) {
                // With asType true, strParam is sent under type and strClass under param; with
                // asType false, strParam goes under param and strClass under type.
                jsonContent = addJsonShell(
                        getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                                getKeyValue("msg_id", iMsgId) + JSONINTERVAL +
                                getKeyValue("type", strParam) + JSONINTERVAL +
                                getKeyValue("param", strClass));
            } else {
                jsonContent = addJsonShell(
                        getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                                getKeyValue("msg_id", iMsgId) + JSONINTERVAL +
                                getKeyValue("param", strParam) + JSONINTERVAL +
                                getKeyValue("type", strClass));
            }

        }
        return jsonContent;
    }

    public static String getJsonContent(int iMsgId) {
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            // Example: with token 3 and iMsgId 10, the result is {"token":3,"msg_id":10}.
            jsonContent = addJsonShell(
                    getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                            getKeyValue("msg_id", iMsgId));
        }
        return jsonContent;
    }

    /**
     * With asType true the string is sent as "type", otherwise as "param"; the message never has
     * both.
     */
    public static String getJsonContent(int iMsgId, String strParam, boolean asType) {
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            if (asType) {
                jsonContent = addJsonShell(
                        getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                                getKeyValue("msg_id", iMsgId) + JSONINTERVAL +
                                getKeyValue("type", strParam));
            } else {
                jsonContent = addJsonShell(
                        getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                                getKeyValue("msg_id", iMsgId) + JSONINTERVAL +
                                getKeyValue("param", strParam));

            }

        }
        return jsonContent;
    }

    /**
     * strMd5sum is sent as "md5sum" and iSize as "size"; offset is fixed at 0.
     */
    public static String getJsonContent(int iMsgId, String strParam, String strMd5sum, int iSize) {
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            // iSize goes through the int overload, so this form is limited to int sizes;
            // getJsonContentPutFile takes a long instead.
            jsonContent = addJsonShell(
                    getKeyValue("token", mTokenNumber) + JSONINTERVAL +
                            getKeyValue("msg_id", iMsgId) + JSONINTERVAL +
                            getKeyValue("param", strParam) + JSONINTERVAL +
                            getKeyValue("size", iSize) + JSONINTERVAL +
                            getKeyValue("md5sum", strMd5sum) + JSONINTERVAL +
                            getKeyValue("offset", 0));
        }
        return jsonContent;
    }

    /**
     * msg_id MSGID_AMBA_GET_FILE (0x505) with fetch_size and offset both 0; returns null when no
     * token has been set.
     */
    public static String getJsonContentGetFile(String strParm) {
        String jsonContent = null;
        if (mTokenNumber == INVALID_TOKENNUMBER) {
            Loge("Your not create session to AmbaDevice, please set correct!");
        } else {
            jsonContent = addJsonShell(
                    getKeyValue("fetch_size", 0) + JSONINTERVAL +
                            getKeyValue("msg_id", AmbaJsonCommand.MSGID_AMBA_GET_FILE) + JSONINTERVAL +
                            getKeyValue("offset", 0) + JSONINTERVAL +
                            getKeyValue("param", strParm) + JSONINTERVAL +
                            getKeyValue("token", mTokenNumber));
        }
        return jsonContent;
    }

    static String addJsonShell(String strValue) {
        // Only the two braces are added, with no spaces or line breaks, so the output is one
        // compact line.
        return JSONSHELLBEFOR + strValue + JSONSHELLAFTER;
    }

    public static String getKeyValue(String strKey, int iValue) {
        // getKeyValue("offset", 0) binds to this overload because 0 is an int literal; for
        // example, ("token", 3) gives "token":3.
        return addStringSymbol(strKey) + JSONLINK + iValue;
    }

    static String getKeyValue(String strKey, String strValue) {
        // A null strValue comes out as "null" in quotes, because string concatenation turns null
        // into that text.
        return addStringSymbol(strKey) + JSONLINK + addStringSymbol(strValue);
    }

    static String addStringSymbol(String strValue) {
        // Used for both keys and string values; it adds the two quote marks and nothing else.
        return JSONSTRINGSYMBOL + strValue + JSONSTRINGSYMBOL;
    }
}

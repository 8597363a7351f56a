/*
 * Keeps one Netty client channel to the camera and drives CommandControl's queue from the camera's
 * answers. connect() opens the channel, CommandHandler writes the session request as soon as it is
 * up, and each chunk read passes through ReplySplitter into dispatch one JSON object at a time. A
 * granted session stores the token, opens FileSocket and flushes the queue; until then postCommand
 * only stamps the queue head. Most replies advance the queue when they answer its head, while file
 * get and put replies hand over to TransferFileManager and FileSocket and keep the head in place
 * until those finish. The future field, DeviceLinkState's session flag and updateDog are the state
 * these paths share.
 */
package com.renvevel.aiproforremote.manager;

import android.content.Intent;

import com.renvevel.aiproforremote.ambajson.AmbaJsonCommand;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.ambajson.JsonParse;
import com.renvevel.aiproforremote.ambajson.JsonProduction;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.ICommandSocketConnect;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;
import com.renvevel.aiproforremote.function.SharedPreferencesDealRemote;
import com.renvevel.aiproforremote.struct.DeviceContectState;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.CharsetUtil;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The command channel to the camera (Netty 3, port 7878): opens the session, writes the commands
 * CommandControl queues, splits the reply stream into JSON objects and turns each reply or
 * notification into the state changes and broadcasts the screens wait for.
 */
public class CommandSocket {

    static final String TAG = "Aipro-CommandSocket";

    public static final int PORT = 7878;

    static void Logd(String msg) {
        Application.Logd(TAG, msg);
    }

    static void Loge(String msg) {
        Application.Loge(TAG, msg);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that happen once even across threads.
     */
    private static class CommandSocketProduce {
        static CommandSocket instance = new CommandSocket();
    }

    public static CommandSocket getInstance() {
        return CommandSocketProduce.instance;
    }

    /** The current connection; callers check future.getChannel().isConnected(). */
    public ChannelFuture future;
    /** The camera address, taken from Application.getConnectIp() on each connect. */
    public String ip = Application.ConnectIp;

    /**
     * One bootstrap serves every connect; each new channel gets its own pipeline from the factory
     * set in the constructor.
     */
    private final ClientBootstrap bootstrap;
    /**
     * Copy-on-write because callbacks are iterated on Netty's I/O thread while other threads may
     * add or clear listeners, without a ConcurrentModificationException.
     */
    private final List<ICommandSocketConnect> listeners = new CopyOnWriteArrayList<ICommandSocketConnect>();
    /** true when the last update notice was the e-dog one, so put_file_complete means the dog data */
    private boolean updateDog;

    private CommandSocket() {
        // Netty's boss and worker pools are built from daemon threads, so these threads never hold
        // the process open by themselves.
        ThreadFactory daemon = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "CommandSocket");
                t.setDaemon(true);
                return t;
            }
        };
        bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                Executors.newCachedThreadPool(daemon), Executors.newCachedThreadPool(daemon)));
        bootstrap.setOption("tcpNoDelay", true);
        // A camera address that does not answer fails after 5000 ms, which reaches linkFailed
        // through the listener in connect().
        bootstrap.setOption("connectTimeoutMillis", 5000);
        // The factory is called once per new channel, so each connection gets a fresh
        // CommandHandler and with it an empty splitter.
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            @Override
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(new CommandHandler());
            }
        });
    }

    public void addListener(ICommandSocketConnect listener) {
        listeners.add(listener);
    }

    public void removeAllListener() {
        listeners.clear();
    }

    /**
     * (Re)connects to the camera; an open connection is closed first. The session request goes out
     * as soon as the connection is up.
     */
    public synchronized void connect() {
        ip = Application.getConnectIp();
        // The old session is ended here directly, because the old channel's own close event may
        // arrive after future has been replaced, and then isCurrent makes it do nothing.
        if (future != null) {
            future.getChannel().close();
            sessionEnded();
        }
        Logd("connect " + ip + ":" + PORT);
        future = bootstrap.connect(new InetSocketAddress(ip, PORT));
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) {
                // Only failure is handled here; a successful connect goes on in
                // CommandHandler.channelConnected, which sends the session request.
                if (!f.isSuccess()) {
                    Loge("connect failed: " + f.getCause());
                    linkFailed();
                }
            }
        });
    }

    public synchronized void Close() {
        // future is kept, so the channel stays current and its channelClosed event ends the
        // session.
        if (future != null) {
            future.getChannel().close();
        }
    }

    /**
     * Writes the head command of CommandControl's queue. The head is marked sent with a random
     * stamp for CommandControl's 10 s timer; it is written only while a session is open, otherwise
     * it goes out when the session opens.
     */
    public void postCommand(String command) {
        CommandControl control = CommandControl.getInstance();
        // The head is stamped and timed before the write check below, so this happens even when
        // nothing is written.
        if (!control.commandList.isEmpty()) {
            HashMap<String, Object> head = control.commandList.get(0);
            // A new random value on each sending ties the timer started below to this sending of
            // the head.
            double random = Math.random();
            head.put(CommandControl.KEY_STATUS, true);
            head.put(CommandControl.KEY_RANDOM, random);
            control.sendCommandLinkTimer((Integer) head.get(CommandControl.KEY_MSG), random);
        }
        Channel channel = future == null ? null : future.getChannel();
        // A null command only stamps the head; a command is written only on a connected channel
        // with an open session.
        if (command != null && channel != null && channel.isConnected()
                && DeviceLinkState.getInstance().getSessionState()) {
            Logd("post " + command);
            channel.write(ChannelBuffers.copiedBuffer(command, CharsetUtil.UTF_8));
        }
    }

    /**
     * The running transfer or put is over: its command leaves the queue. The caller sends the next
     * one (TransferFileManager through its next transfer, whose command is then not queued twice).
     */
    public void removeCommandObject() {
        // The head's timer is removed before dealCommand, so a timer is never left running for a
        // command no longer in the queue.
        CommandControl.getInstance().deleteCommandLinkTimer();
        CommandControl.getInstance().dealCommand();
    }

    /** The head command is answered: it leaves the queue and the next one goes. */
    void nextCommand() {
        removeCommandObject();
        CommandControl.getInstance().sendCommand();
    }

    /**
     * After a failed transfer the data stream may hold stray bytes, so the data connection is
     * opened afresh (only while the command channel is up).
     */
    public void LoginAgain() {
        // Without a live command channel there is no session, so the data connection is left
        // alone.
        if (future != null && future.getChannel().isConnected()) {
            FileSocket.getInstance().Connect();
        }
    }

    /** Stores the camera's new Wi-Fi name and password in the current device's record. */
    public void dbUpdate(String ssid, String pwd) {
        DeviceContectState current = DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo();
        if (current != null) {
            DeviceLinkManager.getInstance().changeContent(current.deviceLinkInfo.ssid,
                    current.deviceLinkInfo.password, ssid, pwd);
        } else {
            // With no current device record, the old name comes from DeviceLinkState's Wi-Fi SSID
            // and the old password is taken as empty.
            DeviceLinkManager.getInstance().changeContent(DeviceLinkState.getInstance().getWifiSSID(), "", ssid, pwd);
        }
    }

    private boolean isCurrent(Channel channel) {
        // Compares channel identity, so a closed older connection never counts as the current one.
        return future != null && future.getChannel() == channel;
    }

    private void sessionEnded() {
        Application.IsConnectWifiAP = false;
        // The flag is cleared only when set, so a repeated end does not call setSessionState
        // again.
        if (DeviceLinkState.getInstance().getSessionState()) {
            DeviceLinkState.getInstance().setSessionState(false);
        }
    }

    private void linkFailed() {
        DeviceLinkStateTrace.getInstance().closeLinkState();
        send(new Intent("aiproforremote_link_device_failue"));
    }

    private static void send(Intent intent) {
        Application.getInstance().sendBroadcast(intent);
    }

    private static void send(String action, String key, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(key, value);
        send(intent);
    }

    /** Handles one JSON object from the camera. */
    void dispatch(String json) {
        Logd("reply " + json);
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject(json);
        // rval is read from a static field of AmbaJsonObject, not from the reply object; in every
        // branch below 0 means success.
        int rval = AmbaJsonObject.mReturnValue;
        int msgId = reply.mMsgId;
        if (msgId == AmbaJsonCommand.MSGID_AMBA_NOTIFICATION) {
            notification(reply);
        } else if (msgId == AmbaJsonCommand.MSGID_AMBA_START_SESSION) {
            sessionReply(reply, rval);
        } else if (msgId == AmbaJsonCommand.MSGID_AMBA_GET_FILE || msgId == AmbaJsonCommand.MSGID_AMBA_GET_THUMB) {
            // the queue stays on a transfer until TransferFileManager ends it
            if (rval == 0) {
                // The size goes on the transfer object before FileSocket starts counting incoming
                // bytes against it.
                TransferFileManager.getInstance().getCurrentTransferObject().setSize(reply.mSize);
                FileSocket.getInstance().startReceive(reply.mSize);
            } else if (rval == AmbaJsonCommand.AMBAERROR_SYSTEM_BUSY) {
                // A busy camera is reported apart from other errors, so TransferFileManager can
                // handle it differently.
                TransferFileManager.getInstance().transferFailBusy();
            } else {
                TransferFileManager.getInstance().transferFail();
            }
        } else if (msgId == AmbaJsonCommand.MSGID_AMBA_PUT_FILE) {
            // the queue stays on a put until put_file_complete
            if (rval == 0) {
                // Accepted: the data goes over the file socket, and the queue advances only on the
                // put_file_complete notice.
                FileSocket.getInstance().startPushFile();
            } else {
                // Refused: no completion notice will follow, so the head is dropped and the next
                // command goes at once.
                nextCommand();
            }
        } else {
            reply(reply, rval);
            // The queue advances only when the reply's message id matches the head's, so a reply
            // to any other command leaves the queue as it is.
            HashMap<String, Object> head = CommandControl.getInstance().commandList.isEmpty()
                    ? null : CommandControl.getInstance().commandList.get(0);
            if (head != null && (Integer) head.get(CommandControl.KEY_MSG) == msgId) {
                nextCommand();
            }
        }
    }

    private void sessionReply(AmbaJsonObject reply, int rval) {
        // A refused session broadcasts failure and closes the channel; the close event then ends
        // the session.
        if (rval != 0) {
            Loge("session refused, rval " + rval);
            linkFailed();
            Close();
            return;
        }
        // The token from the session reply is kept in JsonProduction for the commands written
        // later.
        JsonProduction.setJsonToken(reply.miParam);
        Application.IsConnectWifiAP = true;
        // The data connection is opened only once the camera has granted the session.
        FileSocket.getInstance().Connect();
        // under the queue's lock, so a command added meanwhile is not written twice: commands
        // queued while there was no session go out now
        synchronized (CommandControl.lock) {
            DeviceLinkState.getInstance().setSessionState(true);
            CommandControl.getInstance().resetMsgSending();
            CommandControl.getInstance().sendCommand();
        }
        // Listeners run on Netty's I/O thread, after the queue has been flushed.
        for (ICommandSocketConnect listener : listeners) {
            listener.callBack();
        }
        send(new Intent("link_device_success"));
    }

    private void reply(AmbaJsonObject reply, int rval) {
        Intent intent;
        switch (reply.mMsgId) {
            case AmbaJsonCommand.MSGID_AMBA_SET_SETTING:
                if (rval == 0) {
                    // The broadcast carries mstrType, which names the setting that was changed.
                    send("adjust_setting_success", "key_string", reply.mstrType);
                    if (AmbaJsonCommand.TYPE_TROUBLE.equals(reply.mstrType)) {
                        send(new Intent("BROADCAST_Change_Error_Video_Complete"));
                    }
                } else {
                    send(new Intent("adjust_setting_failure"));
                }
                // the clock setting screen waits on this permit
                if (AmbaJsonCommand.TYPE_CAMERA_CLOCK.equals(reply.mstrType)
                        && CommandControl.getInstance().semaphore.availablePermits() == 0) {
                    CommandControl.getInstance().semaphore.release();
                }
                break;
            case AmbaJsonCommand.MSGID_AMBA_GET_ALL_CURRENT_SETTINGS:
                // A failed or empty answer sends no broadcast at all.
                if (rval == 0 && reply.mAmbaSetValue != null) {
                    intent = new Intent("get_all_setting");
                    intent.putExtra("get_all_setting", reply.mAmbaSetValue);
                    send(intent);
                }
                break;
            case AmbaJsonCommand.MSGID_AMBA_FORMAT:
                send(new Intent(rval == 0 ? "format_success" : "format_failure"));
                break;
            case AmbaJsonCommand.MSGID_AMBA_GET_DEVICEINFO:
                if (rval == 0 && reply.mAmbaDeviceInfo != null) {
                    AmbaJsonObject.AmbaDeviceInfo info = reply.mAmbaDeviceInfo;
                    SharedPreferencesDeal.getInstance().setKeyValue("brand", info.mBrand);
                    Application.FwVer = info.mFwVer;
                    SharedPreferencesDealRemote.getInstance().setKeyValue("cur_ver", info.mFwVer);
                    Application.CUR_SN = info.mSN;
                    Application.EdogVersion = info.mDog;
                    send(new Intent("BROADCAST_BIND_DEVICE"));
                }
                break;
            case AmbaJsonCommand.MSGID_AMBA_TAKE_PHOTO:
                // on success the photo's path follows in the photo_taken notice
                if (rval == AmbaJsonCommand.AMBAERROR_INVALID_OPERATION) {
                    // Invalid operation ends the wait with an empty path instead of a failure.
                    send("TAKE_PHOTO_OVER", "key_string", "");
                } else if (rval == AmbaJsonCommand.AMBAERROR_PIV_NOT_ALLOWED) {
                    send(new Intent("take_photo_failed_20"));
                } else if (rval != 0) {
                    send(new Intent("take_photo_failed"));
                }
                break;
            case AmbaJsonCommand.MSGID_AMBA_TAKE_VIDEO:
                send(new Intent(rval == 0 ? "take_video_over" : "take_video_failed"));
                break;
            case AmbaJsonCommand.MSGID_AMBA_A12_GET_FILE_LIST:
                // Failure is the default; an rval of 0 with an unknown type also ends as failure,
                // without files.
                String action = "a12_get_file_failture";
                if (rval == 0 && reply.files != null) {
                    if (AmbaJsonCommand.DVR_FILE_TYPE_NORMAL.equals(reply.mstrType) || "normal".equals(reply.mstrType)) {
                        action = "a12_get_file_video";
                    } else if (AmbaJsonCommand.DVR_FILE_TYPE_EVENT.equals(reply.mstrType)) {
                        action = "a12_get_file_emer";
                    } else if (AmbaJsonCommand.DVR_FILE_TYPE_SECURITY.equals(reply.mstrType)) {
                        action = "a12_get_file_security";
                    } else if (AmbaJsonCommand.DVR_FILE_TYPE_PHOTO.equals(reply.mstrType)) {
                        action = "a12_get_file_photo";
                    }
                }
                intent = new Intent(action);
                // On success the files go under an extra key equal to the action, e.g.
                // "a12_get_file_video" for type "normal".
                if (!action.equals("a12_get_file_failture")) {
                    intent.putExtra(action, reply.files);
                }
                send(intent);
                break;
            case AmbaJsonCommand.MSGID_AMBA_GET_NORMAL_TXT:
            case AmbaJsonCommand.MSGID_AMBA_GET_EVENT_TXT:
            case AmbaJsonCommand.MSGID_AMBA_GET_PHOTO_TXT:
                // param: the camera's list file (one path a line); fetching it ends in
                // "get_recordfile_success"
                if (rval == 0 && reply.mstrParam != null) {
                    // The list file's path goes to DeviceAllInfo, which turns it into the fetch of
                    // that file.
                    DeviceAllInfo.getInstance().pathTransform3(reply.mstrParam);
                }
                break;
            case AmbaJsonCommand.MSGID_AMBA_WIFI_INFO_SET:
                send(new Intent(rval == 0 ? "BROADCAST_SET_WIFI_INFO_SUCCESS" : "BROADCAST_SET_WIFI_INFO_FAIL"));
                break;
            case AmbaJsonCommand.MSGID_AMBA_Start_Update_Version:
                // Which upload was started last is remembered here and read when put_file_complete
                // arrives.
                updateDog = false;
                break;
            case AmbaJsonCommand.MSGID_AMBA_Start_Update_Dog:
                updateDog = true;
                break;
            default:
                break;
        }
    }

    private void notification(AmbaJsonObject reply) {
        String type = reply.mstrType;
        if (AmbaJsonCommand.TYPE_PHOTO_TAKEN.equals(type)) {
            send("TAKE_PHOTO_OVER", "key_string", reply.mstrParam);
        } else if (AmbaJsonCommand.TYPE_DISCONNECT_SHUTDOWN.equals(type)) {
            // another client has taken the session
            send(new Intent("BROADCAST_SYSTEM_EXIT"));
        } else if (AmbaJsonCommand.TYPE_FILE_FAILTURE.equals(type)) {
            // The camera's file-failure notice stops the receive FileSocket is running.
            FileSocket.getInstance().abortReceive();
        } else if ("put_file_complete".equals(type)) {
            // The put that was holding the queue head leaves it, and the next command goes before
            // the completion broadcast.
            nextCommand();
            send(new Intent(updateDog ? "update_dog_complete" : "update_device"));
        } else if (AmbaJsonCommand.TYPE_FILE_REMOVE.equals(type)) {
            send("auto_remove_normal", "key_string", reply.mstrParam);
        } else if (AmbaJsonCommand.TYPE_STARTING_VIDEO_RECORD.equals(type)) {
            send(new Intent("starting_video_record"));
        }
    }

    /** One Netty pipeline per connection, so each connection gets its own splitter. */
    class CommandHandler extends SimpleChannelUpstreamHandler {
        /**
         * The splitter keeps a partly received object between messageReceived calls, since TCP may
         * split one object across reads or join several in one.
         */
        final ReplySplitter splitter = new ReplySplitter();

        @Override
        public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
            Logd("connected, starting session");
            // Written at once on connect, outside the queue; queued commands wait for the session
            // flag that the reply sets.
            e.getChannel().write(ChannelBuffers.copiedBuffer(JsonProduction.getSessionJsonContent(), CharsetUtil.UTF_8));
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
            ChannelBuffer buffer = (ChannelBuffer) e.getMessage();
            // The buffer's readable bytes are copied out, since the splitter works on a plain byte
            // array.
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.readBytes(bytes);
            for (String json : splitter.feed(bytes)) {
                // Each object is dispatched under its own catch, so one bad reply does not drop
                // the rest of the chunk.
                try {
                    dispatch(json);
                } catch (Exception ex) {
                    Loge("reply not handled: " + json + " " + ex);
                }
            }
        }

        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
            Logd("closed");
            // a connection replaced by connect() must not end the new one's session
            if (isCurrent(e.getChannel())) {
                sessionEnded();
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
            Loge("channel error: " + e.getCause());
            // Closing here leads to channelClosed, which ends the session if this is still the
            // current channel.
            e.getChannel().close();
        }
    }

    /**
     * Splits the reply stream into whole JSON objects by counting braces outside strings; bytes
     * between objects are skipped. Works on bytes, since UTF-8 never puts '{', '}', '"' or '\\'
     * inside a multi-byte character.
     */
    static class ReplySplitter {
        /**
         * These fields keep their values between feed calls, so an object cut across chunks is
         * completed by the next call.
         */
        private final ByteArrayOutputStream object = new ByteArrayOutputStream();
        private int depth;
        private boolean inString;
        private boolean escaped;

        List<String> feed(byte[] bytes) {
            List<String> objects = new ArrayList<String>();
            for (byte b : bytes) {
                // Bytes outside an object are dropped: for input xx{"a":1} the two x's never reach
                // the buffer.
                if (depth == 0 && b != '{') {
                    continue;
                }
                object.write(b);
                if (inString) {
                    // An escaped character is taken as is, so the quote in "a\"b" does not end the
                    // string.
                    if (escaped) {
                        escaped = false;
                    } else if (b == '\\') {
                        escaped = true;
                    } else if (b == '"') {
                        inString = false;
                    }
                } else if (b == '"') {
                    inString = true;
                } else if (b == '{') {
                    depth++;
                } else if (b == '}') {
                    // For {"a":{"b":1}}{"c":2} depth goes 1, 2, 1, 0 and emits the first object,
                    // then 1, 0 and emits the second.
                    depth--;
                    if (depth == 0) {
                        objects.add(new String(object.toByteArray(), CharsetUtil.UTF_8));
                        object.reset();
                    }
                }
            }
            return objects;
        }
    }
}

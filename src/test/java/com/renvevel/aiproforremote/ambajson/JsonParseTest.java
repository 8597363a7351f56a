/*
 * Feeds camera reply strings to JsonParse.getAmbaResponseJsonObject and checks which
 * AmbaJsonObject fields each one fills. Replies cover the session, file listings, settings arrays,
 * device info, a file fetch and its completion notice. mReturnValue is static, so each parse's
 * rval overwrites it for every object, and the tests read it right after the parse that set it.
 */
package com.renvevel.aiproforremote.ambajson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's replies as JsonParse reads them. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseTest {

    @Test
    public void sessionReplyGivesTokenAndReturnValue() {
        // msg_id and an integer param go to mMsgId and miParam.
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":257,\"param\":42}");
        assertEquals(257, reply.mMsgId);
        assertEquals(42, reply.miParam);
        // Read through the class: the static value holds the rval of the latest parse.
        assertEquals(0, AmbaJsonObject.mReturnValue);

        // The returned object is dropped; only the static return value matters here, now -4.
        JsonParse.getAmbaResponseJsonObject("{\"rval\":-4,\"msg_id\":2,\"type\":\"clip_duration\"}");
        assertEquals(-4, AmbaJsonObject.mReturnValue);
    }

    @Test
    public void fileListingKeepsNamesAndEchoedType() {
        // Each listing entry becomes an element of files, and the echoed type is kept as mstrType.
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":268435458,\"type\":\"event\","
                + "\"listing\":[{\"filename\":\"20240101_120000A.MP4\"},{\"filename\":\"20240101_120100A.MP4\",\"height\":\"\"}]}");
        assertEquals("event", reply.mstrType);
        assertEquals(2, reply.files.size());
        assertEquals("20240101_120100A.MP4", reply.files.get(1).getFilename());
        // An empty height string reads as 0.
        assertEquals(0, reply.files.get(1).getHeight());
    }

    @Test
    public void frontAndBackClipsOfOneTimeSortAsEqual() {
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":1282,"
                + "\"listing\":[{\"filename\":\"20240101_120000A.MP4\"},{\"filename\":\"20240101_120000B.MP4\"}]}");
        // The A and B clips of the same time compare as equal in both directions, even though
        // their names differ in that letter.
        assertEquals(0, reply.files.get(0).compareTo(reply.files.get(1)));
        assertEquals(0, reply.files.get(1).compareTo(reply.files.get(0)));
    }

    @Test
    public void settingsArrayFillsSetValues() {
        // param holds objects with one key each; known keys fill fields of mAmbaSetValue, and
        // "unknown" is passed over.
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":3,\"param\":["
                + "{\"clip_duration\":\"3min\"},{\"Apk_streamSrc\":\"Apk_vin1\"},{\"Apk_time_sync\":\"On\"},{\"unknown\":\"x\"},"
                + "{\"timelapse_photo\":\"on\"},{\"timelapse_photo_interval\":\"5s\"}]}");
        assertEquals("3min", reply.mAmbaSetValue.mMovieLength);
        assertEquals("on", reply.mAmbaSetValue.mTimelapsePhoto);
        assertEquals("5s", reply.mAmbaSetValue.mTimelapsePhotoInterval);
        // No key for this field appears, so it stays null.
        assertNull(reply.mAmbaSetValue.mVideoLogDuration);
        assertEquals("Apk_vin1", reply.mAmbaSetValue.mStreamSrc);
        assertEquals("On", reply.mAmbaSetValue.mApk_time_sync);
    }

    @Test
    public void deviceInfoNeedsMsgIdFirst() {
        // With msg_id first, brand, fw_ver and sn fill mAmbaDeviceInfo.
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":11,\"brand\":\"RENVEVEL_DZ600\","
                + "\"model\":\"DZ600\",\"fw_ver\":\"591B.1.0.35\",\"sn\":\"A1\"}");
        assertEquals("RENVEVEL_DZ600", reply.mAmbaDeviceInfo.mBrand);
        assertEquals("591B.1.0.35", reply.mAmbaDeviceInfo.mFwVer);
        assertEquals("A1", reply.mAmbaDeviceInfo.mSN);

        // brand before msg_id: no device info holder yet, parsing stops there
        AmbaJsonObject early = JsonParse.getAmbaResponseJsonObject("{\"brand\":\"x\",\"msg_id\":11}");
        assertNull(early.mAmbaDeviceInfo);
    }

    @Test
    public void getFileReplyAndCompletionNotice() {
        // size goes to mSize.
        AmbaJsonObject reply = JsonParse.getAmbaResponseJsonObject("{\"rval\":0,\"msg_id\":1285,\"size\":1234}");
        assertEquals(1234, reply.mSize);
        // The completion notice's param array carries "bytes sent", with its space, and md5sum,
        // which go to the two notification fields.
        AmbaJsonObject done = JsonParse.getAmbaResponseJsonObject("{\"msg_id\":7,\"type\":\"get_file_complete\","
                + "\"param\":[{\"bytes sent\":1234},{\"md5sum\":\"abc\"}]}");
        assertEquals(1234, done.mNotificationBytessent);
        assertEquals("abc", done.mNotificationMd5sum);
    }
}

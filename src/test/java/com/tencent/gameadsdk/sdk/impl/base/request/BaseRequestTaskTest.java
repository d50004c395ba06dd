/*
 * Checks how BaseRequestTask sorts a raw server answer into onError or onSuccess, and that
 * HttpClient gives up after its retries. handle builds a throwaway task, feeds one answer to
 * handleResult and returns the recorded outcome.
 */
package com.tencent.gameadsdk.sdk.impl.base.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTaskTest {

    private static class Outcome implements BaseRequestTask.ResultCallback {
        Throwable error;
        JSONObject data;

        public void onError(Throwable e) {
            error = e;
        }

        public void onSuccess(JSONObject json) {
            data = json;
        }
    }

    private static Outcome handle(String answer) {
        Outcome outcome = new Outcome();
        new BaseRequestTask("cmd", outcome) {
            @Override
            public Map<String, String> getParams() {
                // Null params are enough for handleResult to run.
                return null;
            }
        }.handleResult(answer);
        return outcome;
    }

    @Test
    public void eachKindOfBadAnswerReachesOnError() throws Exception {
        // An empty answer gives EmptyResultException.
        assertTrue(handle("").error instanceof BaseRequestTask.EmptyResultException);

        // A non-zero code gives ServerException carrying that code and subcode, here 5 and 2.
        Throwable server = handle("{\"code\":5,\"message\":\"busy\",\"subcode\":2}").error;
        assertEquals(5, ((BaseRequestTask.ServerException) server).code);
        assertEquals(2, ((BaseRequestTask.ServerException) server).subcode);

        // Code 0 with missing fields gives ResponseParseException. With message and data present,
        // onSuccess receives the data object itself.
        assertTrue(handle("{\"code\":0,\"subcode\":0}").error instanceof BaseRequestTask.ResponseParseException);
        assertEquals("x", handle("{\"code\":0,\"message\":\"\",\"subcode\":0,\"data\":{\"url\":\"x\"}}").data.getString("url"));
    }

    @Test
    public void clientGivesUpAfterThreeRetries() {
        long start = System.currentTimeMillis();
        // One attempt plus three retries makes four attempts, with a 3000 ms pause after each, so
        // at least 12000 ms. The bound allows 500 ms slack, giving 11500 ms. The call returns null
        // once all attempts fail.
        assertNull(new HttpClient().get("http://127.0.0.1:9/cgi-bin/appstage/sdk_extension?action=get_data", null));
        assertTrue("four attempts, each followed by a pause", System.currentTimeMillis() - start >= 4 * 3000 - 500);
    }
}

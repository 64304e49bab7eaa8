// Stand-in for the Tencent TBS file reader (com.tencent.tbs.reader.ITbsReaderCallback): the reader's
// event callback.
package com.tencent.tbs.reader;

public interface ITbsReaderCallback {
    void onCallBackAction(Integer actionType, Object args, Object result);
}

// Stand-in for the camera barcode scanner fragment: called members only; it never scans anything. Not the real library.
// getParsedResult() parses the raw zxing Result with zxing's ResultParser.
package com.abhi.barcode.frag.libv2;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public class ScanResult {
    private final Result rawResult;

    public ScanResult(Result rawResult) {
        this.rawResult = rawResult;
    }

    public ParsedResult getParsedResult() {
        return ResultParser.parseResult(rawResult);
    }
}

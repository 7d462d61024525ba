/*
 * Loads the CPS channel configuration once per process from the lg-cps-sdk-services.json asset and
 * answers parameter queries from it. The lazily created singleton runs init in its constructor,
 * which reads the asset and accepts either plain JSON or XOR-decoded JSON. It then picks one of
 * two modes: a simple channel, marked by a non-empty simpleCps value, or a parameter-replacing
 * channel whose values CpsParamsParser extracts. If the asset is missing or unreadable, both flags
 * stay false and queries use the empty default parser.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.XORUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class Cps implements ICpsInject {

    /**
     * volatile ensures that the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private volatile static Cps cps = null;
    private boolean mEnableInject = false;
    private boolean mIsSimpleCpsChannel = false;
    private String mSimpleCpsChannel = "";
    /**
     * Starts empty, so when no replacing config was loaded, queries return empty maps, false and
     * empty strings.
     */
    private CpsParamsParser cpsParamsParser = new CpsParamsParser();


    private static String inputStream2Str(InputStream input) throws IOException {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads 8 KB chunks until read returns -1, then decodes all the bytes at once as UTF-8, so
        // multi-byte characters split across chunks stay intact.
        byte[] bytes = new byte[1024 * 8];
        int len;
        while ((len = input.read(bytes)) != -1) {
            output.write(bytes, 0, len);
        }
        return output.toString("UTF-8");//指定以UTF-8编码
    }

    private static JSONObject decrypt(String content) throws Exception {
        JSONObject jsonObject = null;

        try {
            // Plain JSON is tried first, and only a parse failure leads to XOR decoding; a failure
            // there propagates up to initFromAssets.
            jsonObject = new JSONObject(content);
        } catch (Exception e) {
            // JSONObject(content) 解析失败，说明sdk配置文件是加密的，需要解密
            String decryptContent = XORUtils.decrypt(content);
            CpsLog.d("解析sdk参数成功");
            jsonObject = new JSONObject(decryptContent);
        }

        return jsonObject;
    }

    Cps() {
        init();
    }


    public static Cps getInstance() {
        if (cps == null) {
            synchronized (Cps.class) {
                if (cps == null) {
                    cps = new Cps();
                }
            }
        }
        return cps;
    }


    private boolean initFromAssets(Context context) {
        boolean ok = true;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("lg-cps-sdk-services.json");
            String assetContent = inputStream2Str(inputStream);
            JSONObject params = decrypt(assetContent);
            // The simple channel returns early, so mEnableInject stays false and the default
            // parser stays in place.
            if (fastSimpleCpsInit(params)) {
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
                return ok;
            }
            cpsParamsParser = new CpsParamsParser(params);
            mEnableInject = true;
            CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");
        } catch (Exception e) {
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
            ok = false;
        } finally {
            // The stream is closed on every path, including the early return, and any error from
            // close is ignored.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Throwable t) {
                }
        }

        return ok;
    }

    /**
     * "simpleCps": "demo"
     */
    private boolean fastSimpleCpsInit(JSONObject params) {
        String simpleCps = params.optString("simpleCps");

        if (!TextUtils.isEmpty(simpleCps)) {
            mIsSimpleCpsChannel = true;
            mSimpleCpsChannel = simpleCps;
        }

        return mIsSimpleCpsChannel;
    }

    private void init() {

        long start = System.currentTimeMillis();

        initFromAssets(GlobalApplicationUtils.getContext());

        long end = System.currentTimeMillis();
        long consume = end - start;

        CpsLog.d("CPS初始化耗时：" + consume + "ms");
    }

    @Override
    public String cpReplace(String funcParam) {
        //cpSelfParams
        String sdkParam = cpsParamsParser.cpSelfParams.get(funcParam);
        // A missing or empty mapping throws a RuntimeException instead of returning a fallback
        // value.
        if (TextUtils.isEmpty(sdkParam)) {
            String msg = "cp替换三方sdk参数失败:参数=" + funcParam;
            CpsLog.e(msg);
            throw new RuntimeException(msg);
        }
        CpsLog.d("cpReplace替换参数: 参数" + funcParam + "====>" + sdkParam);
        return sdkParam;
    }

    @Override
    public String getAdCpsCodeId(String adCodeId) {
        // Returns null when replacing is off, and also when the id has no mapping.
        if (!isEnable()) {
            return null;
        }

        return cpsParamsParser.adParams.get(adCodeId);
    }

    @Override
    public boolean isEnable() {
        return mEnableInject;
    }


    @Override
    public boolean isPushEnable() {
        return cpsParamsParser.hasPush;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return mIsSimpleCpsChannel;
    }

    @Override
    public String getPackageRecordId() {
        return cpsParamsParser.packRecordId;
    }
}

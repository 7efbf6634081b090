/*
 * Builds Tencent COS upload clients and caches one per region string taken from an upload
 * pre-model. getService checks the static cache, after an optional eviction, and on a miss
 * combines the HTTPS region config from createConfig with a TokenCredentialProvider from
 * createCredentialProvider. A cached client keeps the credential provider, and so the model, it
 * was first built with.
 */
package upload.cos;

import android.content.Context;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.velvatra.fileupload.repository.model.UploadPreModel;

import java.util.HashMap;
import java.util.Map;

public class CosServiceFactory {
    private static final String DEFAULT_REGION = "ap-shanghai";

    /**
     * Keyed by region; each entry signs requests with the temporary keys of the model that filled
     * that key, not of later models with the same region.
     */
    private static Map<String, CosXmlSimpleService> serviceCache;

    static {
        AppMethodBeat.i(3368);
        serviceCache = new HashMap<>();
        AppMethodBeat.o(3368);
    }

    public static CosXmlSimpleService getService(Context context, UploadPreModel model, boolean isRefresh) {
        AppMethodBeat.i(3360);
        // Evicting first forces a new client bound to the current model's credentials; without
        // isRefresh, a newer model for the same region silently reuses the older model's keys.
        if(isRefresh)
            serviceCache.remove(model.region);

        CosXmlSimpleService cosService = serviceCache.get(model.region);
        if (cosService == null) {
            CosXmlServiceConfig config = createConfig(model.region);
            QCloudCredentialProvider credentialProvider = createCredentialProvider(model);

            cosService = new CosXmlSimpleService(context, config, credentialProvider);
            serviceCache.put(model.region, cosService);
        }
        AppMethodBeat.o(3360);
        return cosService;
    }

    private static CosXmlServiceConfig createConfig(String region) {
        AppMethodBeat.i(3362);
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .setDebuggable(true)
                .isHttps(true).builder();
        AppMethodBeat.o(3362);
        return serviceConfig;
    }

    /**
     * The provider holds the model itself, so its fields decide the keys the cached client uses
     * whenever the SDK asks for credentials.
     */
    private static QCloudCredentialProvider createCredentialProvider(UploadPreModel model) {
        AppMethodBeat.i(3365);
        TokenCredentialProvider credentialProvider = new TokenCredentialProvider(model);
        AppMethodBeat.o(3365);
        return credentialProvider;
    }
}

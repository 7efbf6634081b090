/*
 * Supplies the COS SDK with temporary session credentials taken from an upload pre-model instead
 * of fetching them itself. The model is kept from construction, and whenever the lifecycle base
 * class needs credentials, fetchNewCredentials copies the model's secret id, key, token and time
 * window into a session credential object.
 */
package upload.cos;

import com.bx.calmelor.trace.core.AppMethodBeat;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.velvatra.fileupload.repository.model.UploadPreModel;

public class TokenCredentialProvider extends BasicLifecycleCredentialProvider {
    private UploadPreModel model;

    public TokenCredentialProvider(UploadPreModel model) {
        this.model = model;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        AppMethodBeat.i(3375);
        // 从上传凭证模型中读取临时密钥信息
        String tmpSecretId = model.tmpSecretId;
        String tmpSecretKey = model.tmpSecretKey;
        String sessionToken = model.unifyToken;
        long expiredTime = model.expiredTime;
        long startTime = model.beginTime;

        // 最后返回一个SessionQCloudCredentials对象
        SessionQCloudCredentials sessionQCloudCredentials = new SessionQCloudCredentials(tmpSecretId,
                tmpSecretKey,
                sessionToken,
                startTime,
                expiredTime);
        AppMethodBeat.o(3375);
        return sessionQCloudCredentials;

    }
}

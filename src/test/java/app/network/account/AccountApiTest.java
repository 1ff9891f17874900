package app.network.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.NetworkTestSupport.login;
import static testsupport.NetworkTestSupport.result;

import com.garvevel.jbt.R;
import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.params.CheckSmsParams;
import com.garvevel.jbt.http.params.ResetPwdParams;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.reset.model.Agent;
import com.garvevel.jbt.reset.model.AgentResult;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.http.data.Resource;
import app.init.AppInitializer;
import app.init.KvStore;
import app.init.ResUtils;
import app.user.SessionManager;
import backend.BackendServer;
import testsupport.Backend;

/** The LiveData calls of AccountApi against the backend replacement, as the screens' view models make them. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AccountApi api = AccountApi.getInstance();

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Points the app at a backend of the test's own, as the environment switch does. */
    private static BackendServer useOwnBackend(File dataFile) throws Exception {
        BackendServer server = BackendServer.start(0, dataFile);
        KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, server.getUrl());
        AppInitializer.initApiClients(RuntimeEnvironment.getApplication());
        return server;
    }

    @Test
    public void platformKeyIsFetchedAndKept() {
        Resource<ApiResult<PlatInfo>> fetched = result(api.getPlatInfo("b2a", true));
        assertEquals(Status.SUCCESS, fetched.status);
        assertEquals("b2aPlatformKey16", fetched.data.getData().getKey());
        assertEquals("b2aPlatformKey16", SessionManager.getPlatInfo().getKey());
    }

    @Test
    public void loginStoresUserAndToken() {
        Resource<ApiResult<User>> res = login("A001", "Abc12345");

        assertEquals(Status.SUCCESS, res.status);
        User user = res.data.getData();
        assertEquals("jbt.A001", user.account.accountName);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("张三", SessionManager.getInstance().getAccount().fullName);
    }

    @Test
    public void wrongPasswordShowsMappedMessage() {
        Resource<ApiResult<User>> res = login("A001", "wrong");

        assertEquals(Status.ERROR, res.status);
        assertEquals(ResUtils.getString(R.string.ERROR_USERNAME_OR_PASSWORD), res.message);
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void serverErrorShowsServerErrorText() throws Exception {
        // a backend whose data lacks its accounts fails inside (HTTP 500) on sign-in
        File broken = folder.newFile("broken.json");
        Files.write(broken.toPath(), "{\"platforms\":{\"b2a\":\"b2aPlatformKey16\"}}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = useOwnBackend(broken);
        try {
            Resource<ApiResult<User>> res = login("A001", "Abc12345");
            assertEquals(Status.ERROR, res.status);
            assertEquals(ResUtils.getString(R.string.prompt_server_internal_error), res.message);
        } finally {
            server.stop();
            Backend.start();
        }
    }

    @Test
    public void agentCheck() {
        Resource<ApiResult<AgentResult>> res = result(api.checkAgent(new AgentParams("A001")));
        assertEquals(Status.SUCCESS, res.status);
        Agent agent = res.data.getData().getAgents().get(0);
        assertEquals("13800000001", agent.getMobile());
        assertEquals("张三", agent.getName());

        // no such agent: an empty list is a failure
        Resource<ApiResult<AgentResult>> unknown = result(api.checkAgent(new AgentParams("Z999")));
        assertEquals(Status.ERROR, unknown.status);
        assertEquals(ResUtils.getString(R.string.reset_check_agent_fail), unknown.message);
    }

    @Test
    public void sendSmsCheckSmsAndResetPassword() throws Exception {
        // the password changes: a backend of its own
        BackendServer server = useOwnBackend(new File(BackendServer.DEFAULT_DATA_FILE));
        try {
            String mobile = "13800000001";
            Resource<ApiResult<String>> sent = result(api.sendSms(new SendSmsParams(mobile, "0", "modify-password-check")));
            assertEquals(Status.SUCCESS, sent.status);
            assertEquals("suc", sent.data.getResultCode());
            String code = server.getSmsCode(mobile);

            assertEquals("fail", result(api.checkSmsCode(new CheckSmsParams(mobile, "000000".equals(code) ? "111111" : "000000", "0"))).data.getResultCode());
            assertEquals("suc", result(api.checkSmsCode(new CheckSmsParams(mobile, code, "0"))).data.getResultCode());

            ResetPwdParams params = new ResetPwdParams.Builder().mobile(mobile).agentCode("A001")
                    .newRawPassword("New12345").passwordFlg(true).openId("device").build();
            assertEquals(Status.SUCCESS, result(api.resetPassword(code, params)).status);

            assertEquals(Status.ERROR, login("A001", "Abc12345").status);
            assertEquals(Status.SUCCESS, login("A001", "New12345").status);
        } finally {
            server.stop();
            Backend.start();
        }
    }

    @Test
    public void environmentsComeFromAssets() {
        Resource<Map<String, Environment>> res = result(api.getEnvironments());
        assertEquals(Status.SUCCESS, res.status);
        assertTrue(res.data.containsKey("local"));
    }
}

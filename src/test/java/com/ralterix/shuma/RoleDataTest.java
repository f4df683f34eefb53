package com.ralterix.shuma;

import static com.ralterix.shuma.GameFlow.logged;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/** Job 11: SubmitGameData syncs the role to the game server and uploads it to the Kewan server (onRoleInfo 30); data_type picks the upload type. */
@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {

    @Test
    public void eachSubmitSyncsAndUploadsTheRoleWithTheTypeOfItsDataType() {
        GameHost host = GameFlow.loggedIn();
        String[][] cases = {{"2", "createRole"}, {"4", "exitServer"}, {"1", "enterServer"}};
        for (int i = 0; i < cases.length; i++) {
            host.run("SubmitGameData {\"role_id\":\"r1\",\"role_name\":\"Hero\",\"role_level\":\"12\",\"server_id\":\"3\","
                    + "\"server_name\":\"S3\",\"data_type\":" + cases[i][0] + "}");
            int done = i + 1;
            GameFlow.until(host, () -> logged("ObviVanSDK", "onResult:角色上传成功") == done
                    && logged("ObviVanSDK", "responseCode=200", "\"role_id\":\"r1\",\"zone_id\":\"3\",\"level\":\"12\"") == done);
            assertEquals(cases[i][1], 1, logged("KEWANSDK", "角色信息:{\"type\":\"" + cases[i][1] + "\",\"zoneid\":3",
                    "\"roleid\":\"r1\",\"rolename\":\"Hero\"", "\"rolelevel\":12"));
        }
        // the game server stored each (its reply echoes the role); the Kewan server accepted each (onRoleInfo 30)
        assertEquals(3, logged("ObviVanSDK", "responseCode=200", "\"role_id\":\"r1\",\"zone_id\":\"3\",\"level\":\"12\""));
        assertEquals(3, logged("ObviVanSDK", "onResult:角色上传成功"));
    }
}

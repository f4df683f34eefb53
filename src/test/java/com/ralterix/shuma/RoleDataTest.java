package com.ralterix.shuma;

import static com.ralterix.shuma.GameFlow.logged;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.GameHost;

/** SubmitGameData syncs the role to the game server and uploads it to the Kewan server (onRoleInfo 30); data_type picks the upload type. */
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
            boolean exit = cases[i][1].equals("exitServer");
            GameFlow.until(host, () -> {
                String logoutAt = GameFlow.syncedRole("3/r1").get("logout_at");
                return logged("ObviVanSDK", "onResult:角色上传成功") == done && logoutAt != null && logoutAt.isEmpty() != exit;
            });
            assertEquals("12", GameFlow.syncedRole("3/r1").get("level"));
            assertEquals(cases[i][1], 1, logged("KEWANSDK", "角色信息:{\"type\":\"" + cases[i][1] + "\",\"zoneid\":3",
                    "\"roleid\":\"r1\",\"rolename\":\"Hero\"", "\"rolelevel\":12"));
        }
        // the game server stored each (sent three times, its stored role changed with each); the Kewan server accepted each (onRoleInfo 30)
        assertEquals(3, logged("ObviVanSDK", "POST called to:", "/api/users/sync_role"));
        assertEquals(3, logged("ObviVanSDK", "onResult:角色上传成功"));
    }
}

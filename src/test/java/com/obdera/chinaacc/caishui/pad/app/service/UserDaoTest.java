/*
 * Stores accounts through UserDao and reads them back. It checks that a password encrypted under
 * CourseFileConfig.key returns as plain text and one under another key does not. It also checks
 * that getLastLoginUserId follows the latest login time, not the order of the updates.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.obdera.chinaacc.caishui.pad.AppTest;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.CourseInfo;
import com.obdera.lib.crypto.CipherUtil;

import org.junit.Test;

public class UserDaoTest extends AppTest {

    @Test
    public void accountStoredAsTheLoginScreenSavesItIsReadBackWithItsPassword() throws Exception {
        // LoginActivity.saveAccount: the password encrypted under the device key.
        UserDao.addUser("501", "dao_a", CipherUtil.encrypt(CourseFileConfig.key, "secret"));
        // CourseInfo carries the uid in remark, the user name in title and the decrypted password
        // in name.
        CourseInfo user = UserDao.findUserById("501");
        assertEquals("501", user.getRemark());
        assertEquals("dao_a", user.getTitle());
        assertEquals("secret", user.getName());
        // An unknown uid gives null, not an empty account.
        assertNull(UserDao.findUserById("502"));

        // A password kept under another key is not handed out as the plain text.
        UserDao.updateUserPassword("501", CipherUtil.encrypt("another-key", "secret"));
        CourseInfo other = UserDao.findUserById("501");
        assertEquals("dao_a", other.getTitle());
        assertNotEquals("secret", other.getName());
    }

    @Test
    public void lastLoginUserIsTheOneLoggedInLatest() {
        assertNull(UserDao.getLastLoginUserId());
        UserDao.addUser("601", "dao_b", "x");
        UserDao.addUser("602", "dao_c", "y");
        // 602's time is set first but 601's is later, so 601 is the last login; updating 602 to an
        // even later time moves it back.
        UserDao.updateLastLoginTime("602", "2024-03-01");
        UserDao.updateLastLoginTime("601", "2024-03-02");
        assertEquals("601", UserDao.getLastLoginUserId());
        UserDao.updateLastLoginTime("602", "2024-03-03");
        assertEquals("602", UserDao.getLastLoginUserId());
    }
}

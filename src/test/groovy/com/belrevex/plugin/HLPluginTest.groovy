/*
 * Tests HLPlugin's config getters on a Gradle test project built over a temporary folder.
 * applyPlugin optionally writes channel_config.json, applies the plugin and sets the shared
 * project field, so each test calls it before passing that project to a getter. The tests read the
 * package name, entries inside extendInfo and the xg account value.
 */
package com.belrevex.plugin

import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import static org.junit.Assert.assertEquals

class HLPluginTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder()

    /**
     * extendInfo is a JSON object stored as a string, so its inner quotes are escaped. appId is
     * followed by another entry, while appKey ends the object.
     */
    static final String CONFIG = '''{
  "channelInfo": {
    "packageName": "com.example.game",
    "extendInfo": "{\\"appId\\":\\"123\\",\\"appKey\\":\\"abc\\"}"
  },
  "tripartitleAccount": { "xgAccessId": "2100" }
}'''

    /**
     * Null until applyPlugin runs, and reassigned by each call.
     */
    Project project

    /** A project on the temporary folder, holding the config when one is given, with the plugin applied as Gradle does. */
    HLPlugin applyPlugin(String config) {
        if (config != null) {
            File assets = new File(dir.root, 'src/main/assets')
            assets.mkdirs()
            new File(assets, 'channel_config.json').write(config, 'UTF-8')
        }
        project = ProjectBuilder.builder().withProjectDir(dir.root).build()
        project.apply plugin: HLPlugin
        return project.plugins.getPlugin(HLPlugin)
    }

    @Test
    void packageNameComesFromChannelInfo() {
        assertEquals('com.example.game', applyPlugin(CONFIG).getPackageName(project))
    }

    @Test
    void extendInfoGivesTheValueOfAKeyWhetherAnotherEntryFollowsOrNot() {
        HLPlugin plugin = applyPlugin(CONFIG)
        assertEquals('123', plugin.getExtendInfoByKey(project, 'appId'))
        assertEquals('abc', plugin.getExtendInfoByKey(project, 'appKey'))
    }

    @Test
    void xgInfoComesFromTripartitleAccount() {
        assertEquals('2100', applyPlugin(CONFIG).getXgInfoByKey(project, 'xgAccessId'))
    }

    @Test
    void missingConfigGivesEmptyFromEachGetter() {
        // A null config writes no file, and each getter then returns an empty string rather than
        // failing.
        HLPlugin plugin = applyPlugin(null)
        assertEquals('', plugin.getPackageName(project))
        assertEquals('', plugin.getExtendInfoByKey(project, 'appId'))
        assertEquals('', plugin.getXgInfoByKey(project, 'xgAccessId'))
    }

    @Test
    void absentKeyGivesEmpty() {
        HLPlugin plugin = applyPlugin(CONFIG)
        assertEquals('', plugin.getExtendInfoByKey(project, 'missingKey'))
        assertEquals('', plugin.getXgInfoByKey(project, 'missingKey'))
    }
}

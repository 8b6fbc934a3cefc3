/*
 * Exercises the Android launcher under Robolectric through GameTestBase's launcher: activity
 * startup, stored settings and teams, the simulated ad lifecycle and sharing. Ads follow the
 * timing the tests step with idle. A show with nothing loaded starts a load that completes after
 * 1000 ms, and a loaded ad stays on screen for 2000 ms before closing or granting its reward.
 */
package com.zalvodex.ekstraklasapilkanozna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.GameTestBase;
import app.level.Team;

public class AndroidLauncherTest extends GameTestBase {

    @Test
    public void startStopsAtThePackageCheck() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        assertEquals("com.zalvodex.ekstraklasapilkanozna", controller.get().getPackageName());
        // Under Robolectric, create ends in a NullPointerException, so the banner view stays
        // unset.
        assertThrows(NullPointerException.class, controller::create);
        assertNull(controller.get().bannerView);
    }

    @Test
    public void settingsAndTeamsAreSavedAndReadBack() throws Exception {
        launcher.putBoolean("music.enabled", false);
        launcher.putInteger("coins", 42);
        launcher.putString("nameBall", "ball3");
        assertFalse(launcher.getBoolean("music.enabled", true));
        assertEquals(42, launcher.getInteger("coins"));
        assertEquals("ball3", launcher.getString("nameBall"));
        // Values reach the preferences file as well as the in-memory reads.
        assertTrue(prefsFile().readString().contains("ball3"));

        Team team = new Team("Legia Warszawa", "legia", 3, 1.4f);
        team.points = 7;
        launcher.saveTeam("team1Tour", team);
        // Every field set above must survive the save and load round trip.
        Team read = launcher.loadTeam("team1Tour");
        assertEquals("Legia Warszawa", read.name);
        assertEquals("legia", read.id);
        assertEquals(3, read.position);
        assertEquals(1.4f, read.strength, 0);
        assertEquals(7, read.points);

        launcher.saveTeams("teamsLiga", new Team[] {team, new Team("Lech Poznań", "lech", 4, 1.3f)});
        Team[] table = launcher.loadTeams("teamsLiga");
        assertEquals(2, table.length);
        assertEquals("Lech Poznań", table[1].name);

        launcher.putString("team1Tour", "{broken");
        // Text that does not parse gives null for a single team but an exception for a list, so
        // callers of the two need different handling.
        assertNull(launcher.loadTeam("team1Tour"));
        launcher.putString("teamsLiga", "[{broken");
        assertThrows(RuntimeException.class, () -> launcher.loadTeams("teamsLiga"));
    }

    @Test
    public void interstitialLoadsShowsAndCoolsDownUntilTheNextLoad() {
        launcher.showInterstitial();
        // The first show only starts a load, which completes after one second.
        assertFalse(launcher.isInterstitialAdLoaded());
        idle(1000);
        assertTrue(launcher.isInterstitialAdLoaded());

        launcher.showInterstitial();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(1999);
        // The ad still counts as loaded until its two seconds on screen are up.
        assertTrue(launcher.isInterstitialAdLoaded());
        idle(1); // the ad shows and closes
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing starts a cooldown and drops the ad. The next load result, a second later, ends
        // the cooldown.
        assertTrue(launcher.isInterstitialCooldown());
        assertFalse(launcher.isInterstitialAdLoaded());
        idle(1000); // the next load result
        assertFalse(launcher.isInterstitialCooldown());
        assertTrue(launcher.isInterstitialAdLoaded());
    }

    @Test
    public void rewardedAdsSetTheRewardFlag() {
        // Showing either kind with nothing loaded starts its load.
        launcher.showRewardedAd();
        launcher.showRewardedInterstitialAd();
        idle(1000);
        assertTrue(launcher.isRewardedAdLoaded());
        assertTrue(launcher.isRewardedInterstitialAdLoaded());

        launcher.showRewardedAd();
        idle(2000);
        assertTrue(launcher.hasUserEarnedReward());
        // The reward flag stays set until cleared by hand, so each ad kind must be seen to set it
        // afresh.
        launcher.setUserEarnedReward(false);
        assertFalse(launcher.hasUserEarnedReward());

        launcher.showRewardedInterstitialAd();
        idle(2000);
        assertTrue(launcher.hasUserEarnedReward());
    }

    @Test
    public void shareSendsTheStoreLinkOfTheApp() {
        launcher.shareGame();
        // Sharing starts a send intent whose text carries the app's store page link, built on its
        // package name.
        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.zalvodex.ekstraklasapilkanozna"));
    }
}

/*
 * Listens for Box2D contacts and plays one sound when a ball fixture starts touching a player
 * fixture, in either fixture order. The sound is fetched once in the constructor, so audio/hit.wav
 * must already be loaded when a handler is built. The sound setting is read on every contact, so
 * switching it off takes effect at the next hit.
 */
package app.physics;

import app.core.Game;
import app.level.PhysicsPlayer;
import app.level.PlayerBall;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/** Plays the hit sound when the ball meets a player, if sound is on. */
public class ContactHandler implements ContactListener {
    private final Sound hitSound;

    public ContactHandler(AssetManager assets) {
        hitSound = assets.get("audio/hit.wav", Sound.class);
    }

    @Override
    public void beginContact(Contact contact) {
        // Fixtures carry their PlayerBall or PhysicsPlayer as user data.
        Object a = contact.getFixtureA().getUserData();
        Object b = contact.getFixtureB().getUserData();
        boolean ballMeetsPlayer = (a instanceof PlayerBall && b instanceof PhysicsPlayer)
                || (a instanceof PhysicsPlayer && b instanceof PlayerBall);
        // The setting is read through the running application listener, so this cast requires that
        // listener to be a Game.
        if (ballMeetsPlayer && ((Game) Gdx.app.getApplicationListener()).prefs.getBoolean("sound.enabled", true))
            hitSound.play();
    }

    /**
     * The end, pre-solve and post-solve callbacks do nothing; only the start of a contact matters.
     */
    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}

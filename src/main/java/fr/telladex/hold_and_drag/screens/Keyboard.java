package fr.telladex.hold_and_drag.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Timer;

import fr.telladex.hold_and_drag.start.Start;
import fr.telladex.hold_and_drag.utils.Broadcast;
import fr.telladex.hold_and_drag.utils.Button;
import fr.telladex.hold_and_drag.utils.Config;
import fr.telladex.hold_and_drag.utils.Socket;
import fr.telladex.hold_and_drag.utils.Translate;

// Classe pour l'affichage du clavier
class Keyboard {

    /**
     * Empty while typing. It is null after end(), which the pending timer tasks check.
     */
    String text = "";
    Button button;

    public Keyboard(final Start start, final Menu menu, Button button) {

        // Récupèrer le bouton
        this.button = button;

        // Ecoute des entrées clavier
        Gdx.input.setInputProcessor(new InputAdapter() {

            @Override
            public boolean keyTyped(char character) {

                // Vérifier si char est lettre ou chiffre
                if(!Character.isLetter(character) && !Character.isDigit(character))
                    return false;

                // A complete code takes no more characters, so the join is not sent again
                if(text.length() == 6)
                    return true;

                // Entrer le nouveau char _
                text += character;

                // Changer le texte
                text(text);

                // Vérifier si fini
                if(text.length() == 6) {

                    // Fermer clavier
                    close();

                    // Relancer la connexion
                    Socket.get().reconnect();

                    // Envoyer la demande de connection
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {

                            // Vérifier si le texte n'est pas null
                            if(text == null)
                                return;

                            // Rejoindre le broadcast
                            Socket.get().send("join", Config.getVersion(), text);
                        }
                    }, 1f);

                    // Vérifier si une erreur est survenue après 3s
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {

                            // Verifier si toujours dans le menu et que le clavier est actif
                            if(start.getScreen() == menu && text != null) {

                                // Réinitialiser la saisie
                                text = "";
                                text("______");
                                open();
                                Broadcast.get().message(Translate.get("connectionError"), false);
                            }
                        }
                    }, 3f);

                    // Tout est bon
                    return true;
                }

                // Tout est bon
                return true;
            }

            @Override
            public boolean keyUp(int keycode) {

                // Vérifier si lettre n'est pas vide
                if(text.isEmpty())
                    return true;

                // Vérifier si BACK
                if(keycode == Input.Keys.BACKSPACE) {

                    // Supprimer dernier char
                    text = text.substring(0, text.length()-1);
                    text(text);
                }

                // Tout est bon
                return true;
            }
        });

        // Ouvrir le clavier
        open();
    }

    /**
     * Shows "#" plus the text, padded with "_" to 7 characters, e.g. "AB" becomes "#AB____".
     */
    public void text(String text) {
        button.label.setText("#"+text);
        while(button.label.getText().length() < 7)
            button.label.setText(button.label.getText() + "_");
    }

    public void open() {
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void close() {
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Nulling text makes the pending join and error tasks do nothing. Removing the processor stops
     * further key handling.
     */
    public void end() {

        // Effacer la variable texte
        text = null;

        // Fermer le clavier
        close();

        // Supprimer les entrées
        Gdx.input.setInputProcessor(null);
    }
}

/*
 * Maps text keys to French or English interface strings, chosen from the language of the device's
 * default locale. Every method decides the same way: a language code containing "fr" gives French,
 * and any other code gives English. get looks up fixed phrases, line1 builds the rules sentence
 * with singular and plural forms, and getLanguage reports the language chosen as "fr" or "en".
 */
package fr.telladex.hold_and_drag.utils;

import java.util.Locale;

public class Translate {

    /**
     * The locale is read on every call, so a language change applies to the next lookup. A key
     * with no branch comes back unchanged, which makes a missing translation show as its key.
     * key must not be null, since key.equals would throw.
     */
    public static String get(String key) {
        // Read once, so every branch of this call uses the same language.
        boolean fr = isFrench();
        if(key.equals("play")) {
            return fr?"Jouer":"Play";
        } else if(key.equals("online")) {
            return fr?"En ligne":"Online";
        } else if(key.equals("credits")) {
            return fr?"Crédits":"Credits";
        } else if(key.equals("colors")) {
            return fr?"Couleurs":"Colors";
        } else if(key.equals("back")) {
            return fr?"Retour":"Back";
        } else if(key.equals("score")) {
            // Some keys, such as this one, give the same text in both languages and ignore fr.
            return "Score";
        } else if(key.equals("bestScore")) {
            return fr?"Meilleur Score":"Best Score";
        } else if(key.equals("owner&developer")) {
            return fr?"Propriétaire & Développeur":"Owner & Developer";
        } else if(key.equals("go")) {
            return fr?"Aller":"Go";
        } else if(key.equals("cancel")) {
            return fr?"Annuler":"Cancel";
        } else if(key.equals("website")) {
            return fr?"Site Internet":"Website";
        } else if(key.equals("toPlay")) {
            return fr?"pour jouer":"to play";
        } else if(key.equals("tryAgain")) {
            return fr?"Réessayer":"Try again";
        } else if(key.equals("menu")) {
            return "Menu";
        } else if(key.equals("newRecord")) {
            return fr?"Nouveau record":"New record";
        } else if(key.equals("you")) {
            return fr?"Vous":"You";
        } else if(key.equals("ennemy")) {
            return fr?"Ennemi":"Ennemy";
        } else if(key.equals("premium")) {
            return "Premium";
        } else if(key.equals("unlockPremium")) {
            return fr?"Devenir Premium":"Become Premium";
        } else if(key.equals("unlockPremium1")) {
            return fr?"Personalissez les couleurs":"Customize colors";
        } else if(key.equals("unlockPremium2")) {
            return fr?"Supprimer les publicités":"Remove ads";
        } else if(key.equals("singlePurchase")) {
            return fr?"Achat unique":"Single purchase";
        } else if(key.equals("playerInGame")) {
            return fr?"Joueur en jeu":"Player in game";
        } else if(key.equals("playersInGame")) {
            return fr?"Joueurs en jeu":"Players in game";
        } else if(key.equals("searching")) {
            return fr?"Recherche d'une partie":"Searching for a game";
        } else if(key.equals("connectionLost")) {
            return fr?"Connexion perdue":"Connection lost";
        } else if(key.equals("noooo")) {
            return fr?"Noooon":"Noooo";
        } else if(key.equals("rateMessage")) {
            return fr?"Que penses-tu de notre jeu ?":"What do you think about our game ?";
        } else if(key.equals("rateNow")) {
            return fr?"Évaluer":"Rate it now";
        } else if(key.equals("rateLater")) {
            return fr?"Plus tard":"Remind me later";
        } else if(key.equals("rateNever")) {
            return fr?"Jamais :(":"Never :(";
        } else if(key.equals("playOnline")) {
            return fr?"Jouer en ligne":"Play Online";
        } else if(key.equals("requestRejected")) {
            return fr?"Demande rejetée":"Request rejected";
        } else if(key.equals("serverUnderMaintenance")) {
            return fr?"Serveur en cours de maintenance":"Server under maintenance";
        } else if(key.equals("updateRequired")) {
            return fr?"Mise à jour requise":"Update Required";
        } else if(key.equals("updateInfo")) {
            return fr?"Votre version de jeu est obsolète pour jouer en ligne":"Your game version is deprecated to play online";
        } else if(key.equals("update")) {
            return fr?"Mettre à jour":"Update";
        } else if(key.equals("close")) {
            return fr?"Fermer":"Close";
        } else if(key.equals("later")) {
            return fr?"Plus tard":"Later";
        } else if(key.equals("information")) {
            return "Information";
        } else if(key.equals("line2")) {
            return fr?"Toucher une balle vous éliminera":"Touching a ball will eliminate you";
        } else if(key.equals("line3")) {
            return fr?"Dernier survivant > Victoire":"Last survivor > Victory";
        } else if(key.equals("create")) {
            return fr?"Créer":"Create";
        } else if(key.equals("join")) {
            return fr?"Rejoindre":"Join";
        } else if(key.equals("gameID")) {
            return fr?"ID de la partie":"Game ID";
        } else if(key.equals("connectionError")) {
            return fr?"Erreur de connexion":"Connection error";
        } else if(key.equals("gameNotFound")) {
            return fr?"ID de la partie invalide":"Invalid Game ID";
        } else if(key.equals("creating")) {
            return fr?"Création de la partie":"Creating the game";
        } else if(key.equals("spawnInterval")) {
            return fr?"Intervalle d'apparition":"Spawn interval";
        } else if(key.equals("ballsPerInterval")) {
            return fr?"Balles par intervalle":"Balls per interval";
        } else if(key.equals("maxPlayers")) {
            return fr?"Joueurs maximum":"Max players";
        } else if(key.equals("seconds")) {
            return fr?"Secondes":"Seconds";
        } else if(key.equals("second")) {
            return fr?"Seconde":"Second";
        } else if(key.equals("balls")) {
            return fr?"Balles":"Balls";
        } else if(key.equals("ball")) {
            return fr?"Balle":"Ball";
        } else if(key.equals("players")) {
            return fr?"Joueurs":"Players";
        } else if(key.equals("gameFull")) {
            return fr?"Partie pleine":"Game full";
        } else if(key.equals("gameNotFound")) {
            return fr?"Partie introuvable":"Game not found";
        } else if(key.equals("gameStarted")) {
            return fr?"Partie commencé":"Game started";
        } else if(key.equals("start")) {
            return fr?"Commencer":"Start";
        } else if(key.equals("youDied")) {
            return fr?"Vous êtes mort":"You died";
        } else if(key.equals("youWon")) {
            return fr?"Vous avez gagné":"You won";
        } else if(key.equals("shareID")) {
            return fr?"Partager l'ID":"Share ID";
        } else if(key.equals("joinMyGame")) {
            return fr?"Rejoins moi dans ma partie sur Hold & Drag":"Join my game in Hold & Drag";
        }
        // The key is compared exactly and case-sensitively, so "Play" falls through to here and is
        // returned as "Play".
        return key;
    }

    /**
     * Builds the spawn rule shown to players, making the words plural only for values above 1. In
     * French, interval 3 with balls 2 gives "+2 balles toutes les 3 secondes", and interval 1 with
     * balls 1 gives "+1 balle chaque seconde". In English, these give "+2 balls every 3 seconds"
     * and "+1 ball every second". Zero or negative values take the singular, so balls 0 gives "+0
     * ball".
     */
    public static String line1(int interval, int balls) {
        // The same test as isFrench, written out here.
        if(getPrimaryLanguage().toLowerCase().contains("fr")) {
            StringBuilder string = new StringBuilder();
            string.append("+");
            string.append(balls);
            string.append(" balle");
            string.append((balls>1?"s":""));
            string.append(" ");
            // The number is only written for intervals above 1; otherwise the word "chaque" stands
            // alone.
            string.append((interval>1?"toutes les "+interval:"chaque"));
            string.append(" seconde");
            string.append((interval>1?"s":""));
            return string.toString();
        } else {
            StringBuilder string = new StringBuilder();
            string.append("+");
            string.append(balls);
            string.append(" ball");
            string.append((balls>1?"s":""));
            string.append(" every ");
            // For an interval of 1 the number is left out, which gives "every second".
            string.append((interval>1?interval+" ":""));
            string.append("second");
            string.append((interval>1?"s":""));
            return string.toString();
        }
    }

    /**
     * Only these two codes can come back, whatever the device language, matching the choice get
     * and line1 make.
     */
    public static String getLanguage() {
        if(isFrench()) {
            return "fr";
        } else {
            return "en";
        }
    }

    /**
     * Renvoie le code de la langue principale choisie par l'utilisateur dans ses paramètres
     * @return code de la langue
     */
    private static String getPrimaryLanguage() {
        // Read on every call, so a change to the default locale applies to the next lookup.
        return Locale.getDefault().getLanguage();
    }

    private static boolean isFrench() {
        // The test uses contains rather than equals, so any code with "fr" in it counts as French.
        return getPrimaryLanguage().toLowerCase().contains("fr");
    }
}

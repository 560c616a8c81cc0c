package net.WelmeRo.update;

import java.util.Map;

/**
 * Informations sur une version.
 */
final class VersionInfo {

    /**
     * Num&eacute;ro de version.
     */
    private String number;

    /**
     * Nom de la version en texte lisible.
     */
    private String text;

    /**
     * Liste associative des messages &eacute;ventuels &agrave; afficher pour cette
     * version.
     */
    private Map messages;

    /**
     * URL de la page permettant de
     * t&eacute;l&eacute;charger cette version.
     */
    private String url;

    /**
     * Cr&eacute;e les informations relatives &agrave; une version donn&eacute;e.
     * 
     * @param number
     *            num&eacute;ro de la version
     * @param text
     *            nom de la version en texte lisible
     * @param messages
     *            messages &agrave; afficher
     * @param url
     *            URL de la page actuelle du t&eacute;l&eacute;chargement
     */
    VersionInfo(final String number, final String text, final Map messages, final String url) {
        super();
        this.number = number;
        this.text = text;
        this.messages = messages;
        this.url = url;
    }

    /**
     * Retourne le num&eacute;ro de la version.
     * 
     * @return la chaîne demand&eacute;e
     */
    final String getNumber() {
        return this.number;
    }

    /**
     * Retourne le nom de la version en texte lisible.
     * 
     * @return la chaîne demand&eacute;e
     */
    final String getText() {
        return this.text;
    }

    /**
     * Retourne les messages &agrave; afficher lors du changement vers une version. La
     * liste associative retourn&eacute;e est construite selon les indications suivantes :
     * <ul>
     * <li><i>clé</i> : nom d'&eacute;l&eacute;ment de deux caract&egrave;res (code de
     * langue) ;</li>
     * <li><i>valeur</i> : message &agrave; afficher dans cette langue.</li>
     * </ul>
     * 
     * @return la liste associative demand&eacute;e
     */
    final Map getMessages() {
        return this.messages;
    }

    /**
     * Retourne l'URL de la page actuelle du t&eacute;l&eacute;chargement.
     * 
     * @return la chaîne demand&eacute;e
     */
    final String getUrl() {
        return this.url;
    }

}

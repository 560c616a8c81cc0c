package net.WelmeRo.update;

import EDU.oswego.cs.dl.util.concurrent.FutureResult;
import EDU.oswego.cs.dl.util.concurrent.TimeoutException;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

import net.WelmeRo.game.Settings;
import net.WelmeRo.license.LicenseKey;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

import jaltara.gui.tools.Resources;

/**
 * V&eacute;rificateur de mise &agrave; jour. Un objet de cette classe contient toutes les
 * fonctions permettant la v&eacute;rification de l'&eacute;tat de la version du logiciel.
 */
final class UpdateFetcher {

    /**
     * Table associative des entités nommées pour l'analyse XML.
     */
    private static final Hashtable ENTITIES;
    static {
        ENTITIES = new Hashtable();
        ENTITIES.put("agrave", new char[] {});
        ENTITIES.put("aacute", new char[] {});
        ENTITIES.put("acirc", new char[] {});
        ENTITIES.put("atilde", new char[] {});
        ENTITIES.put("auml", new char[] {});
        ENTITIES.put("aring", new char[] {});
        ENTITIES.put("aelig", new char[] {});
        ENTITIES.put("ccedil", new char[] {});
        ENTITIES.put("egrave", new char[] {});
        ENTITIES.put("eacute", new char[] {});
        ENTITIES.put("ecirc", new char[] {});
        ENTITIES.put("", new char[] {});
        ENTITIES.put("igrave", new char[] {});
        ENTITIES.put("iacute", new char[] {});
        ENTITIES.put("icirc", new char[] {});
        ENTITIES.put("", new char[] {});
        ENTITIES.put("ntilde", new char[] {});
        ENTITIES.put("ograve", new char[] {});
        ENTITIES.put("oacute", new char[] {});
        ENTITIES.put("ocirc", new char[] {});
        ENTITIES.put("otilde", new char[] {});
        ENTITIES.put("ouml", new char[] {});
        ENTITIES.put("ugrave", new char[] {});
        ENTITIES.put("uacute", new char[] {});
        ENTITIES.put("ucirc", new char[] {});
        ENTITIES.put("", new char[] {});
        ENTITIES.put("Agrave", new char[] {});
        ENTITIES.put("Aacute", new char[] {});
        ENTITIES.put("Acirc", new char[] {});
        ENTITIES.put("Atilde", new char[] {});
        ENTITIES.put("Auml", new char[] {});
        ENTITIES.put("Aring", new char[] {});
        ENTITIES.put("Aelig", new char[] {});
        ENTITIES.put("Ccedil", new char[] {});
        ENTITIES.put("Egrave", new char[] {});
        ENTITIES.put("Eacute", new char[] {});
        ENTITIES.put("Ecirc", new char[] {});
        ENTITIES.put("", new char[] {});
        ENTITIES.put("Igrave", new char[] {});
        ENTITIES.put("Iacute", new char[] {});
        ENTITIES.put("Icirc", new char[] {});
        ENTITIES.put("", new char[] {});
        ENTITIES.put("Ntilde", new char[] {});
        ENTITIES.put("Ograve", new char[] {});
        ENTITIES.put("Oacute", new char[] {});
        ENTITIES.put("Ocirc", new char[] {});
        ENTITIES.put("Otilde", new char[] {});
        ENTITIES.put("Ouml", new char[] {});
        ENTITIES.put("Ugrave", new char[] {});
        ENTITIES.put("Uacute", new char[] {});
        ENTITIES.put("Ucirc", new char[] {});
        ENTITIES.put("", new char[] {});
    }

    /**
     * Dialogue pour l'affichage de l'attente d'une réponse du serveur. Cette référence
     * est remise à <code>null</code> dès que la boîte d'attente a été fermée.
     */
    private JDialog waitDialog;

    /**
     * Effectue la v&eacute;rification d'une version nouvelle avec affichage d'une
     * boîte d'attente modale pour le cas où cette vérification serait trop longue.
     * La vérification est effectuée dans un fil d'exécution séparé.
     * 
     * @param component
     *            composant parent de la boîte d'attente
     * @param resources
     *            les ressources textuelles
     * @param properties
     *            les propriétés de l'application
     * @return les informations recueillies ; <code>null</code> en cas d'échec
     */
    final VersionInfo fetchWithWaitDialog(final Component component, final Resources resources,
            final Settings properties) {
        // Exécute la vérification dans un fil séparé et récupère le résultat
        FutureResult future = new FutureResult();
        Thread thread = new Thread(future.setter(new FetchVersionTask(this, properties)));
        thread.start();
        // Crée la boîte de dialogue d'attente
        String cancel = resources.getString("dialog.cancel");
        JOptionPane pane = new JOptionPane(new JLabel(resources
                .getString("new-version.wait.message")), JOptionPane.PLAIN_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, new Object[] { cancel }, cancel);
        this.waitDialog = pane.createDialog(component, resources.getString("new-version.wait.title"));
        // Attend la réponse à la vérification
        VersionInfo result = null;
        try {
            try {
                result = (VersionInfo) future.timedGet(1000);
            } catch (TimeoutException exception) {
                this.waitDialog.setVisible(true); // L'annulation abandonne la tâche
                this.waitDialog = null;
                thread.interrupt();
                if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) { // Fermée par DialogCloser
                    result = (VersionInfo) future.get(); // Récupère le résultat
                }
            }
        } catch (InterruptedException exception) {
            exception.printStackTrace(System.err);
            System.exit(1);
        } catch (InvocationTargetException exception) {
            exception.printStackTrace(System.err);
        }
        return result;
    }

    /**
     * Effectue la v&eacute;rification d'une version nouvelle.
     * 
     * @param properties
     *            les propri&eacute;t&eacute;s de l'application
     * @return les informations recueillies ; <code>null</code> en cas d'échec
     */
    final VersionInfo fetchVersion(final Settings properties) {
        // Client HTTP
        HttpClient client = new HttpClient();
        // Méthode
        String url = properties.getProperty("update.server") + "/update/newVersion.php?lg=" 
            + Locale.getDefault().getLanguage() + "" 
            + properties.getProperty("version.number");
        try {
            final String charsetName = "UTF-8";
            url += "" + URLEncoder.encode(System.getProperty("os.name"), charsetName) 
                + "" + URLEncoder.encode(System.getProperty("os.version"), charsetName) 
                + "&jvm=" + URLEncoder.encode(System.getProperty("java.version"), charsetName);
        } catch (UnsupportedEncodingException exception) {
            // L'URL reste sans les informations système
        }
        int level = LicenseKey.getLevel();
        if (level != 0) {
            url += "" + level;
        }
        HttpMethod method = new GetMethod(url); // Recherche avec une requête GET
        // Boucle jusqu'à trois fois en cas d'échec
        int status = -1; // Statut HTTP ou -1 s'il n'y en a pas
        for (int i = 0; status == -1 && i < 3; i++) {
            try {
                client.setConnectionTimeout(10000);
                status = client.executeMethod(method);
            } catch (IOException exception) {
                // L'exécution de la requête a échoué
            }
        }
        VersionInfo result = null;
        if (status != -1) { // Si les tentatives d'exécution n'ont pas échoué
            InputStream stream = null;
            try {
                stream = method.getResponseBodyAsStream();
                result = parseVersionInfo(stream);
            } catch (IOException exception) {
                // L'extraction a échoué
                result = null;
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignore) {
                    // Ne doit pas se produire
                }
            }
        }
        // Libère la connexion et retourne le résultat
        method.releaseConnection();
        return result;
    }

    /**
     * Construit une instance de statut à partir de son expression XML. Cette méthode
     * détecte les erreurs de format de chaînes XML.
     * 
     * @param stream
     *            le flux de caractères contenant les données XML
     * @return les informations recueillies ; <code>null</code> si le format est invalide
     * @throws IOException
     *             quelque chose a échoué à la lecture des données
     */
    private static VersionInfo parseVersionInfo(final InputStream stream)
            throws IOException {
        // Extrait l'instance XML
        XMLElement xml = new XMLElement(ENTITIES);
        try {
            xml.parseFromReader(new InputStreamReader(stream));
        } catch (XMLParseException exception) {
            return null; // Le format est invalide (une page d'erreur, par exemple)
        }
        // Vérifie la validité de l'arbre XML de la réponse et y extrait ses données
        if (!xml.getName().equals("newVersion") || xml.countChildren() != 4) {
            return null;
        }
        boolean ok = true;
        String number = null;
        String text = null;
        Map messages = new HashMap();
        String url = null;
        for (Enumeration children = xml.enumerateChildren(); children.hasMoreElements();) {
            XMLElement child = (XMLElement) children.nextElement();
            String name = child.getName();
            String content = child.getContent();
            if (name.equals("number")) {
                number = content;
            } else if (name.equals("text")) {
                text = content;
            } else if (name.equals("message")) {
                for (Enumeration languages = child.enumerateChildren(); languages.hasMoreElements();) {
                    XMLElement language = (XMLElement) languages.nextElement();
                    name = language.getName();
                    if (name.length() == 2) {
                        messages.put(name, language.getContent());
                    }
                }
            } else if (name.equals("url")) {
                url = content;
            } else {
                ok = false;
                break;
            }
        }
        if (ok) {
            return new VersionInfo(number, text, messages, url);
        }
        return null;
    }

    /**
     * Retourne la boîte de dialogue utilisée pour l'attente de la réponse du serveur.
     * 
     * @param checker le vérificateur concerné
     * @return la boîte demandée
     */
    static JDialog getWaitDialog(final UpdateFetcher checker) {
        return checker.waitDialog;
    }
}

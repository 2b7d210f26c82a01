/*
 * Fetches an XML document over HTTP and keeps two lists of settings built from its adtype and
 * layout elements. read performs a GET, and only on status 200 does it parse the body, with
 * external entities turned off where the parser allows. It then passes the document to
 * _buildStructures, which turns each element's attributes into an XmlInfo. layoutTypes and adTypes
 * hand out cloned entries, so callers can change what they receive without touching the stored
 * lists.
 */
package com.alritix.fut17draft;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlStructure {

    /**
     * Filled only by _buildStructures. Neither list is ever cleared, so each successful read
     * appends to what earlier reads added.
     */
    List<XmlInfo> _adtypes;
    List<XmlInfo> _layouttypes;
    XmlInfo _xmlType;

    public enum XmlType {
        Layout, AdType
    }

    /**
     * One shape serves both element kinds: adtype entries fill only admob and appnext, layout
     * entries fill the rest, and fields left untouched keep their defaults of 0 or null.
     */
    public class XmlInfo {
        public int forceExit;
        public int admob;
        public int appnext;

        public String messageEs;
        public String messageEn;

        public String buttonYesEn, buttonNoEn;
        public String buttonYesEs, buttonNoEs;

        @Override
        public XmlInfo clone() {
            XmlInfo copy = new XmlInfo();
            copy.forceExit = this.forceExit;
            copy.admob = this.admob;
            copy.appnext = this.appnext;
            copy.messageEn = this.messageEn;
            copy.messageEs = this.messageEs;
            copy.buttonYesEn = this.buttonYesEn;
            copy.buttonNoEn = this.buttonNoEn;
            copy.buttonYesEs = this.buttonYesEs;
            copy.buttonNoEs = this.buttonNoEs;
            return copy;

        }
    }

    public XmlStructure() {
        _adtypes = new ArrayList<>();
        _layouttypes = new ArrayList<>();
    }

    /**
     * Returns true only when the response was 200 and the whole document was parsed and converted.
     * A network error, another status, a parse error or a bad attribute is printed and yields
     * false.
     */
    public boolean read(Context context, String xmlUrl) {
        boolean success = false;
        try {
            HttpGet request = new HttpGet(xmlUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(request);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // A response with any other status is not parsed and leaves both lists as they were.
            if (statusCode == HttpStatus.SC_OK) {
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // Keep the parser from loading external entities
                try {
                    // Turning off external entity loading keeps the parser from fetching or
                    // reading resources that the document names.
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // the platform parser does not support these features
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                InputStream content = response.getEntity().getContent();
                Document document = documentBuilder.parse(content);
                // An exception partway through leaves the entries already added in the lists, even
                // though read then returns false.
                _buildStructures(context, document);

                success = true;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    void _buildStructures(Context context, Document document) {
        // getElementsByTagName searches the whole document, so matching elements at any depth are
        // collected, in document order.
        NodeList nodeList = document.getElementsByTagName("adtype");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            XmlInfo adTypeInfo = _buildXmlInfoAdType(context, node);
            _adtypes.add(adTypeInfo);
        }
        nodeList = document.getElementsByTagName("layout");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            XmlInfo layoutInfo = _buildXmlInfoLayout(context, node);
            _layouttypes.add(layoutInfo);
        }
    }

    XmlInfo _buildXmlInfoAdType(Context context, Node node) {
        NamedNodeMap attributes = node.getAttributes();
        // getNamedItem returns null for a missing attribute, so an absent admob or appnext throws
        // here and the read fails.
        String admob = attributes.getNamedItem("admob").getNodeValue();
        String appnext = attributes.getNamedItem("appnext").getNodeValue();
        XmlInfo info = new XmlInfo();

        // parseInt throws on non-numeric text, which also ends the read with false.
        info.admob = Integer.parseInt(admob);
        info.appnext = Integer.parseInt(appnext);

        return info;
    }

    XmlInfo _buildXmlInfoLayout(Context context, Node node) {
        NamedNodeMap attributes = node.getAttributes();
        // All seven attributes are required, and they are read before the XmlInfo is created, so a
        // missing one throws before any entry is built.
        String messageEs = attributes.getNamedItem("messageEs").getNodeValue();
        String messageEn = attributes.getNamedItem("messageEn").getNodeValue();
        String buttonYesEn = attributes.getNamedItem("buttonYesEn").getNodeValue();
        String buttonNoEn = attributes.getNamedItem("buttonNoEn").getNodeValue();
        String buttonYesEs = attributes.getNamedItem("buttonYesEs").getNodeValue();
        String buttonNoEs = attributes.getNamedItem("buttonNoEs").getNodeValue();
        String forceExit = attributes.getNamedItem("forceExit").getNodeValue();
        XmlInfo info = new XmlInfo();

        // forceExit is stored as a parsed int; text that is not a number throws and ends the read.
        info.forceExit = Integer.parseInt(forceExit);
        info.messageEn = messageEn;
        info.messageEs = messageEs;
        info.buttonYesEn = buttonYesEn;
        info.buttonNoEn = buttonNoEn;
        info.buttonYesEs = buttonYesEs;
        info.buttonNoEs = buttonNoEs;

        return info;
    }

    /**
     * Returns fresh clones in stored order, so editing the returned entries or the returned list
     * leaves _layouttypes intact.
     */
    public List<XmlInfo> layoutTypes() {
        List<XmlInfo> copies = new ArrayList<>();
        for (XmlInfo info : _layouttypes) {
            copies.add(info.clone());
        }
        return copies;
    }

    /**
     * Copies the adtype entries in the same way layoutTypes copies the layout entries.
     */
    public List<XmlInfo> adTypes() {
        List<XmlInfo> copies = new ArrayList<>();
        for (XmlInfo info : _adtypes) {
            copies.add(info.clone());
        }
        return copies;
    }
}

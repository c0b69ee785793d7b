/*
 * Rewrites the rotation and translation stored in an XML pose document held inside a container
 * file. Offsets supplies the container header, which locates the XML, and is written back after
 * the save with the new byte count and file length. The XML is parsed and matching transform
 * elements are found, or one is created. Each element gets a quaternion and a translation as child
 * elements. The tree is then serialized through a counting stream into a FileOutput. Tag names,
 * attribute values and log messages come from a table filled once at class load.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import geometry.AffineMatrix;
import geometry.Transform;
import geometry.Vector3;
import org.apache.commons.io.output.CountingOutputStream;
import org.jogamp.vecmath.Quat4f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PoseXmlWriter {
	/**
	 * File whose embedded XML is read and rewritten by each save.
	 */
	private Path path;
	/**
	 * Every tag name, attribute, output property and log message below is an index into this
	 * table.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[27];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// The first part's length is set here. Later lengths come from the character after each
		// part, which the pre-increment of offset then skips.
		char partLength = 6;
		int offset = -1;
		int key = 77;
		boolean lastBlock = false;
		// two encoded blocks, each a run of length-prefixed parts
		while (true) {
			String part = encoded.substring(++offset, offset + partLength);
			char[] values = part.toCharArray();
			int index = 0;
			// every character is xored with the block key and a repeating seven-value mask
			do {
				// Each character is xored with the block key and with a mask value chosen by its
				// index modulo 7.
				values[index] = (char) (values[index]
						^ (key ^ switch (index % 7) {
							case 0:
								yield 48;
							case 1:
								yield 48;
							case 2:
								yield 113;
							case 3:
								yield 60;
							case 4:
								yield 80;
							case 5:
								yield 47;
							default:
								yield 48;
						}));
				index++;
			} while (index < values.length);
			decoded[count++] = new String(values).intern();
			// If the block has more parts, the next length character is read and the loop goes on.
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switches to the second block, with its own first length and key. lastBlock ends the
			// loop once that block is done.
			encoded = "";
			encodedLength = "".length();
			partLength = 24;
			offset = -1;
			key = 112;
			lastBlock = true;
		}
		strings = decoded;
	}

	public PoseXmlWriter(Path path) {
		this.path=path;
	}
	/**
	 * Splits the transform into a rotation matrix and a translation vector, then returns the
	 * result of the save.
	 */
	public boolean saveTransform(Transform t) {
		AffineMatrix rot=new AffineMatrix();
		t.get(rot);
		Vector3 offset=new Vector3();
		t.get(offset);
		return saveRotationAndTranslation(rot,offset);
	}
	/**
	 * Returns true only once the header has been written. It returns false on a null document, and
	 * on transformer or IO errors, which are logged.
	 */
	public boolean saveRotationAndTranslation(AffineMatrix rot, Vector3 offset) {
		try {
			File f=path.toFile();
			ContainerHeader fe = Offsets.open(f);
			Document doc = Offsets.parse(Offsets.read(f, fe));
			if(doc==null)return false;
			Element poseNode = doc.getDocumentElement();
			poseNode.normalize();
			List<Element> transforms = DomLoader.toList(poseNode.getElementsByTagName(strings[1]));
			// When no transform element exists, one is created under two nested parents. A missing
			// parent throws IOException, so the method returns false.
			if(CollectionUtils.isEmpty(transforms)){
				transforms=new ArrayList<>(1);
				Element stick = (Element)poseNode.getElementsByTagName(strings[0]).item(0);
				if(stick==null)throw new IOException(strings[25]);
				Element polygons = (Element)stick.getElementsByTagName(strings[13]).item(0);
				if(polygons==null)throw new IOException(strings[14]);
				transforms.add(DomLoader.appendChild(polygons, strings[10], ""));
			}
			Quat4f q = new Quat4f();
			// Converts the rotation matrix to a quaternion.
			q.set(rot);
			for (Element n : transforms) {
				n.setAttribute(strings[12], strings[20]);
				Node geometryElement = n.getElementsByTagName(strings[19]).item(0);
				if(!(geometryElement instanceof Element))geometryElement = DomLoader.appendChild(n, strings[4], "");
				Element geometry =(Element)geometryElement;
				// Clearing the text content removes earlier children, so repeated saves do not
				// pile up values.
				geometry.setTextContent("");
				geometry.setAttribute(strings[24], strings[6]);
				DomLoader.appendChild(geometry, "", String.valueOf(q.x)).setAttribute(strings[24], strings[21]);
				DomLoader.appendChild(geometry, "", String.valueOf(q.y)).setAttribute(strings[24], strings[22]);
				DomLoader.appendChild(geometry, "", String.valueOf(q.z)).setAttribute(strings[24], strings[22]);
				DomLoader.appendChild(geometry, "", String.valueOf(q.w)).setAttribute(strings[24], strings[22]);
				Node translationElement = n.getElementsByTagName(strings[5]).item(0);
				if(!(translationElement instanceof Element)) translationElement = DomLoader.appendChild(n, strings[23], "");
				Element translation = (Element)translationElement;
				translation.setAttribute(strings[24], strings[6]);
				translation.setTextContent("");
				// Clearing happens before appending, as for the rotation.
				DomLoader.appendChild(translation, "", String.valueOf(offset.x)).setAttribute(strings[24], strings[22]);
				DomLoader.appendChild(translation, "", String.valueOf(offset.y)).setAttribute(strings[24], strings[22]);
				DomLoader.appendChild(translation, "", String.valueOf(offset.z)).setAttribute(strings[24], strings[22]);
			}
			// Merges adjacent text nodes before serializing.
			poseNode.normalize();
			// The temporary name and directory come from the header. The counting stream measures
			// the bytes the XML occupies.
			try(FileOutput fo=new FileOutput(f, fe.tempName, fe.tempDir)){
				try(CountingOutputStream stream=new CountingOutputStream(fo)){
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(strings[18], strings[15]);
					transformer.setOutputProperty(strings[17], strings[2]);
					transformer.setOutputProperty(strings[7],strings[11]);
					transformer.setOutputProperty(strings[3],strings[9]);
					transformer.setOutputProperty(strings[16], "");
					transformer.transform(new DOMSource(poseNode), new StreamResult(stream));
					long writtenLength=fe.byteCount;
					// The new XML size goes into the header, which is written below.
					fe.byteCount=stream.getByteCount();
				}
			}
			// The length is read after both streams close, so it covers the data just written.
			fe.length=f.length();
			Offsets.write(f, fe);
			return true;
		} catch (TransformerException e) {
			Log.logger.error(strings[8]);
			Log.logger.error(Log.getStackTrace(e));
		} catch (IOException e) {
			Log.logger.error(strings[26]);
			Log.logger.error(Log.getStackTrace(e));
		}
		return false;
	}

}

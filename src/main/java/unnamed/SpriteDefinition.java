/*
 * Builds a sprite definition from an XML element on top of the Schema base class. The constructor
 * matches each entry of the inherited `names` list against a decoded string table to record column
 * positions and flags. It then reads optional child elements for value limits, grid bounds, a
 * rotation and an offset, falling back to fixed defaults when they are absent. `fillIndices` and
 * `createSampler` pick either the active or the base index triple, depending on `flipped`.
 * `buildMatrix` combines the stored rotation and offset into one Transform.
 */
package unnamed;

import geometry.AffineMatrix;
import geometry.Locatable;
import geometry.Transform;
import geometry.Vector3;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpriteDefinition extends Schema {
	/**
	 * Positions within `names`, used instead of the base triple only when `flipped` is true.
	 */
	public final int activeFrameA, activeFrameB, activeFrameC;
	public final int baseFrameA, baseFrameB, baseFrameC;
	public final int sizeA, sizeB, sizeC;
	/**
	 * Each flag turns true only when its matching category name appears in `names`.
	 */
	public final boolean flipped;
	public final boolean reversed;
	public final boolean mirrored;
	public final boolean inverted;
	public final boolean clipped;

	public final int paddingA, stepX, stepY, stepZ, paddingB, paddingC;
	private final String sourceName;
	private final String displayName;

	/**
	 * These default to 255 and 0 when the element has no limits child.
	 */
	public float upperLimit, lowerLimit;
	private float scale;
	/**
	 * Both are -1 when no bounds child exists, which makes `isValid` return false.
	 */
	private int maxColumnIndex, maxRowIndex;

	AffineMatrix transform;
	Vector3 offset;

	private Node rootNode;
	private FieldDecoder frameInfo;

	/**
	 * Kept so that `getBaseFileName` can read the file this definition came from.
	 */
	final Config2 context;

	/**
	 * Filled once by the static block below and read by index in the constructor.
	 */
	private static final String[] STRINGS;

	// Decodes the class's encoded string table: two blocks of length-prefixed chunks, each with its own key
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 16;
		int position = -1;
		// Each character is XORed with `key ^ mask`, where the mask repeats in a cycle of seven
		// values.
		int key = 114;
		boolean secondBlock = false;
		while(true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0: mask = 40; break;
					case 1: mask = 10; break;
					case 2: mask = 112; break;
					case 3: mask = 24; break;
					case 4: mask = 14; break;
					case 5: mask = 8; break;
					default: mask = 75; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while(++index < chars.length);
			decoded[count++] = new String(chars).intern();

			// The character just past a chunk gives the length of the next chunk.
			position += chunkLength;
			if(position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the second block is used up, the loop ends.
			if(secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			chunkLength = 10;
			position = -1;
			key = 53;
		}
		STRINGS = decoded;
	}

	public SpriteDefinition(Config2 context, Element schemaElement, Element element, String sourceName, String displayName) throws IOException {
		super(context, schemaElement);
		this.context = context;
		this.sourceName = sourceName;
		this.displayName = displayName;
		// These defaults, 0 to 14 in a fixed order, stay in place for any category name that
		// `names` does not contain.
		int activeFrameAIndex = 0;
		int activeFrameBIndex = 1;
		int activeFrameCIndex = 2;
		int paddingAIndex = 3;
		int stepXIndex = 4;
		int stepYIndex = 5;
		int stepZIndex = 6;
		int paddingBIndex = 7;
		int paddingCIndex = 8;
		int baseFrameAIndex = 9;
		int baseFrameBIndex = 10;
		int baseFrameCIndex = 11;
		int sizeAIndex = 12;
		int sizeBIndex = 13;
		int sizeCIndex = 14;

		boolean flippedFlag = false;
		boolean reversedFlag = false;
		boolean mirroredFlag = false;
		boolean invertedFlag = false;
		boolean clippedFlag = false;

		// If a name occurs more than once, the last position wins, because later matches overwrite
		// earlier ones.
		for(int i = 0; i < this.names.size(); ++i) {
			String category = this.names.get(i);
			if(category.equals(STRINGS[7])) { flippedFlag = true; activeFrameAIndex = i; }
			else if(category.equals(STRINGS[32])) { activeFrameBIndex = i; }
			else if(category.equals(STRINGS[16])) { activeFrameCIndex = i; }
			else if(category.equals(STRINGS[19])) { clippedFlag = true; paddingAIndex = i; }
			else if(category.equals(STRINGS[6])) { invertedFlag = true; stepXIndex = i; }
			else if(category.equals(STRINGS[11])) { stepYIndex = i; }
			else if(category.equals(STRINGS[17])) { stepZIndex = i; }
			else if(category.equals(STRINGS[26])) { paddingBIndex = i; }
			else if(category.equals(STRINGS[33])) { paddingCIndex = i; }
			else if(category.equals(STRINGS[24])) { reversedFlag = true; baseFrameAIndex = i; }
			else if(category.equals(STRINGS[4])) { baseFrameBIndex = i; }
			else if(category.equals(STRINGS[5])) { baseFrameCIndex = i; }
			else if(category.equals(STRINGS[2])) { mirroredFlag = true; sizeAIndex = i; }
			else if(category.equals(STRINGS[3])) { sizeBIndex = i; }
			else if(category.equals(STRINGS[29])) { sizeCIndex = i; }
		}

		this.activeFrameA = activeFrameAIndex; this.activeFrameB = activeFrameBIndex; this.activeFrameC = activeFrameCIndex;
		this.paddingA = paddingAIndex; this.paddingB = paddingBIndex; this.paddingC = paddingCIndex;
		this.baseFrameA = baseFrameAIndex; this.baseFrameB = baseFrameBIndex; this.baseFrameC = baseFrameCIndex;
		this.stepX = stepXIndex; this.stepY = stepYIndex; this.stepZ = stepZIndex;

		this.sizeA = sizeAIndex;
		this.sizeB = sizeBIndex;
		this.sizeC = sizeCIndex;

		this.flipped = flippedFlag;
		this.reversed = reversedFlag;
		this.mirrored = mirroredFlag;
		this.inverted = invertedFlag;
		this.clipped = clippedFlag;

		// `getElementsByTagName` searches all descendants, and only the first match is used.
		Element colorElement = (Element) element.getElementsByTagName(STRINGS[22]).item(0);
		if(colorElement != null) {
			{
				Element elementWrapper = (Element) colorElement.getElementsByTagName(STRINGS[23]).item(0);
				frameInfo = new FieldDecoder(elementWrapper);
				// The upper limit comes from the decoder's `offset` and the lower from its
				// `transform`, and both are then scaled. For example, an offset of 2, a transform
				// of 1 and a scale of 0.5 give an upper limit of 1 and a lower limit of 0.5.
				this.upperLimit = frameInfo.offset;
				this.lowerLimit = frameInfo.transform;
				this.scale = (float) frameInfo.scale;
				this.lowerLimit *= this.scale;
				this.upperLimit *= this.scale;
			}

			// Fall back to the explicit values when the decoded limit is zero
			if(this.upperLimit == 0) {
				this.upperLimit = Config2.parseFloatValue(colorElement.getElementsByTagName(STRINGS[0]).item(0).getTextContent(), sourceName + STRINGS[20], false);
				this.lowerLimit = Config2.parseFloatValue(colorElement.getElementsByTagName(STRINGS[15]).item(0).getTextContent(), sourceName + STRINGS[12], false);
			}
		} else {
			this.upperLimit = 255;
			this.lowerLimit = 0;
		}

		Element boundsNode = (Element) element.getElementsByTagName(STRINGS[10]).item(0);
		if(boundsNode != null) {
			// A missing child makes `item(0)` null and the call throws NullPointerException, while
			// non-integer text throws NumberFormatException.
			this.maxColumnIndex = Integer.parseInt(boundsNode.getElementsByTagName(STRINGS[1]).item(0).getTextContent());
			this.maxRowIndex = Integer.parseInt(boundsNode.getElementsByTagName(STRINGS[31]).item(0).getTextContent());
		} else {
			// With -1, `getColumnCount` and `getRowCount` both return 0.
			this.maxRowIndex = this.maxColumnIndex = -1;
		}

		Element matrixHeader = null;

		Element offsetNode = null;
		Element matrixNode = (Element) element.getElementsByTagName(STRINGS[27]).item(0);
		if(matrixNode != null) {
			matrixHeader = (Element) matrixNode.getElementsByTagName(STRINGS[28]).item(0);
			if(matrixHeader != null) {
				// Four floats are parsed in a fixed order and converted into the stored matrix.
				this.transform = Config2.quaternionToMatrix(
					Config2.parseFloatValue(matrixHeader.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[8], false),
					Config2.parseFloatValue(matrixHeader.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[25], false),
					Config2.parseFloatValue(matrixHeader.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[14], false),
					Config2.parseFloatValue(matrixHeader.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[9], false)
				);
			}

			offsetNode = (Element) matrixNode.getElementsByTagName(STRINGS[13]).item(0);
			if(offsetNode != null) {
				double x = Config2.parseDoubleValue(offsetNode.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[30], false);
				double y = Config2.parseDoubleValue(offsetNode.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[18], false);
				double z = Config2.parseDoubleValue(offsetNode.getElementsByTagName("").item(0).getTextContent(), sourceName + STRINGS[21], false);
				this.offset = new Vector3(x, y, z);
			}
		}

		// This also covers the case where the matrix node itself is absent, so `transform` and
		// `offset` are never null after construction.
		if(matrixHeader == null) {
			this.transform = new AffineMatrix();
			this.transform.setIdentity();
		}
		if(offsetNode == null) {
			this.offset = new Vector3(0.0, 0.0, 0.0);
		}
	}

	/**
	 * `outIndices` needs at least three slots. The return value tells the caller which triple was
	 * written.
	 */
	public boolean fillIndices(int[] outIndices) {
		if(this.flipped) {
			outIndices[0] = this.activeFrameA;
			outIndices[1] = this.activeFrameB;
			outIndices[2] = this.activeFrameC;
		} else {
			outIndices[0] = this.baseFrameA;
			outIndices[1] = this.baseFrameB;
			outIndices[2] = this.baseFrameC;
		}

		return this.flipped;
	}

	public boolean isValid() {
		return maxColumnIndex >= 0 && maxRowIndex >= 0;
	}

	/**
	 * The count is the maximum index plus one, so a maximum of 3 gives 4 columns.
	 */
	public int getColumnCount() {
		return this.maxColumnIndex + 1;
	}
	public int getRowCount() {
		return this.maxRowIndex + 1;
	}

	public AffineMatrix getTransform() {
		return this.transform;
	}
	public Vector3 getOffset() {
		return this.offset;
	}

	/**
	 * The rotation is applied to the identity first, and the translation second.
	 */
	public Transform buildMatrix() {
		Transform mat = MatrixOps.identity();
		MatrixOps.applyMatrix(mat, this.getTransform());
		MatrixOps.applyTranslation(mat, (Locatable) this.getOffset());
		return mat;
	}

	public SpriteSampler createSampler(Consumer<Double> progress) {
		// Uses `Config2.maxSamples` as the segment count.
		return this.createSampler(progress, Config2.maxSamples);
	}
	public SpriteSampler createSampler(Consumer<Double> progress, int segments) {
		// A null progress callback is swapped for a no-op, so the sampler always receives a
		// consumer.
		if(progress == null) return this.createSampler(c -> {}, segments);

		// The triple is chosen the same way as in `fillIndices`. The step and padding positions
		// are passed unchanged.
		return new SpriteSampler(
				this,
				this.flipped ? this.activeFrameA : this.baseFrameA,
				this.flipped? activeFrameB : this.baseFrameB,
				this.flipped ?activeFrameC: this.baseFrameC,
				this.stepX,
				this.stepY,
				this.stepZ,
				this.paddingA,this.paddingB,this.paddingC,
				progress,
				segments,
				this.flipped, this.inverted, this.clipped
		);
	}

	public String getSourceName() { return sourceName; }
	public String getDisplayName() { return displayName; }
	public String getBaseFileName() {
		// Drops the directory and the extension, so "dir/sprite.xml" becomes "sprite".
		return FilenameUtils.getBaseName(context.file.getName());
	}
}

package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ExportReportAction extends AbstractAction {

	final WindowHandler o;
	private static final String[] strings;

	// Decodes the string table in two passes with different masks.
	static {
		String[] decoded = new String[20];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\n';
		int offset = -1;
		outer: while (true) {
			int mask = 65;
			offset++;
			String part = packed.substring(offset, offset + partLength);
			int phase = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int pos = 0;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= pos) {
							String value = new String(chars).intern();
							switch (phase) {
								case 0:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += partLength) < packedLength) {
										partLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									partLength = '\u0004';
									offset = -1;
									break;
							}
							mask = 116;
							offset++;
							part = packed.substring(offset, offset + partLength);
							phase = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int key;
					switch (pos % 7) {
						case 0:
							key = 90;
							break;
						case 1:
							key = 23;
							break;
						case 2:
							key = 50;
							break;
						case 3:
							key = 112;
							break;
						case 4:
							key = 36;
							break;
						case 5:
							key = 83;
							break;
						default:
							key = 66;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (mask ^ key));
					pos++;
					checkEnd = true;
				}
			}
		}
	}

	ExportReportAction(WindowHandler o, String name) {
		super(name);
		this.o = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String outputPath = WindowHandler.getCurrentPath();

		if (o.report == null)
			return;
		
		String title = Messages.format(strings[17]);
		
		Path selectedChannel = FileDialogs.chooseFile(title,
				null,
				strings[0],
				Workspace.getContext().getDirectory(),
				0 , null, true);	
		
		if(selectedChannel != null && !AppPaths.isUsable(selectedChannel.getParent())) {
			selectedChannel=null;
		}
		
		if (selectedChannel==null) {
			return;
		}		
						
		String outputFolder = selectedChannel.toFile().getAbsolutePath();
		
		if (outputFolder.endsWith(strings[1])) {
			outputFolder = outputFolder.substring(0,
					outputFolder.length() - strings[1].length());
		}

		Map<String, String> titles = new LinkedHashMap<>();

		titles.put(strings[14], strings[18]);
		titles.put(strings[16], strings[7]);
		titles.put(strings[11], strings[6]);
		titles.put(strings[4], strings[10]);
		titles.put(strings[8], strings[15]);
		
		File outputPath2 = new File(outputFolder + strings[1]);

		try (
				BufferedWriter bw2 = new BufferedWriter(new FileWriter(
						outputPath2));) {

			bw2.write(String.join("", titles.values()) + "\n");
			
			List<CollectionItem> coll = o.report.getItems();
			
			if(!CollectionUtils.isEmpty(coll)) {
			
				for (final CollectionItem t : coll) {
	
					List<String> values = new ArrayList<>();

					String itemTitle = t.getTitle();
					values.add(itemTitle != null ? itemTitle : "");
	
					double coverage = 100 * t.getCoverage();
	
					String covPa = String.format(strings[12], coverage);
					values.add(covPa != null ? covPa : "");
	
					double density = 100 * t.getDensity();
	
					String denPa = String.format(strings[19], density);
	
					values.add(denPa != null ? denPa : "");
	
					double overlap = 100 * t.getOverlap();
	
					String olPa = String.format(strings[19], overlap);
	
					values.add(olPa != null ? olPa : "");
	
					String description = t.describe(false);
					values.add(description != null ? description : "");
	
					bw2.write(String.join("", values) + "\n");
	
				}
			}

		} catch (IOException ex) {

			Log.logger.error(strings[13] + Log.describe(ex));
			return;
		}

		Log.logger.info(strings[5] + outputPath2);

		Path outputPath3 = outputPath2.toPath().getParent();

		String message2 = Messages.format(strings[9])
				+ outputPath3 + "\n"
				+ Messages.format(strings[3]);

		int option = JOptionPane.showConfirmDialog(o, message2,
				strings[2], JOptionPane.YES_NO_OPTION);

		if (option == JOptionPane.YES_OPTION)
			LinkOpener.open(outputPath3);
	}
}

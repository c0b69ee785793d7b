package unnamed;

import geometry.Matrix4;
import geometry.Vector32;
import geometry.Vector33;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumberFormat2 {
   private static final String EMPTY = "";
   private static final String NEWLINE = "\n";
   private static String token;
   private static final String[] strings;



   public static float truncate3(double value) {
      int truncated = (int)(value * 1000.0D);
      return truncated / 1000.0F;
   }

   /** The value rounded to 3 decimals. */
   public static double round(double value) {
      return Math.round(value * 1000.0D) / 1000.0D;
   }

   /** The value as text, rounded to 3 decimals. */
   public static String format(double value) {
      return String.valueOf(round(value));
   }

   public static FieldRow addTransformRow(JPanel panel, String label, String type, Matrix4 matrix, AtomicInteger layoutCounter) {
      return addTransformRow(panel, label, type, matrix, layoutCounter, matrix != null);
   }

   public static FieldRow addTransformRow(JPanel panel, String label, String type, Matrix4 matrix, AtomicInteger layoutCounter, boolean showDelta) {
      FieldRow row = new FieldRow();
      row.label = new JLabel(label + "");
      row.prefix = type;
      row.showDelta = showDelta;
      panel.add(row.label, strings[7] + layoutCounter.get() + strings[29]);
      row.matrix = matrix;
      row.field1 = new JTextField();
      row.field1.setColumns(10);
      row.field1.setText(matrix != null? "" + truncate3(matrix.m03):"");
      panel.add(row.field1, strings[17] + layoutCounter.get() + strings[8]);
      if(showDelta) {
         float delta1 = Float.parseFloat(row.field1.getText());
         row.delta1 = new JLabel();
         row.delta1.setText("" + type + strings[15] + ((delta1 - matrix.m03 >= 0.0F)?strings[9]:"") + truncate3(delta1 - matrix.m03) + "");
         panel.add(row.delta1, strings[26] + (layoutCounter.get() + 1) + strings[16]);
      }

      row.field2 = new JTextField();
      row.field2.setColumns(10);
      row.field2.setText(matrix != null? "" + truncate3(matrix.m13):"");
      panel.add(row.field2, strings[33] + layoutCounter.get() + strings[16]);
      if(showDelta) {
         float delta2 = Float.parseFloat(row.field2.getText());
         row.delta2 = new JLabel();
         row.delta2.setText("" + type + strings[20] + ((delta2 - matrix.m13 >= 0.0F)?strings[4]:"") + truncate3(delta2 - matrix.m13) + "");
         panel.add(row.delta2, strings[12] + (layoutCounter.get() + 1) + strings[16]);
      }

      row.field3 = new JTextField();
      row.field3.setColumns(10);
      row.field3.setText(matrix != null? "" + truncate3(matrix.m23):"");
      panel.add(row.field3, strings[0] + layoutCounter.get() + strings[16]);
      if(showDelta) {
         float delta3 = Float.parseFloat(row.field3.getText());
         row.delta3 = new JLabel();
         row.delta3.setText("" + type + strings[23] + ((delta3 - matrix.m23 >= 0.0F)?strings[4]:"") + truncate3(delta3 - matrix.m23) + "");
         panel.add(row.delta3, strings[25] + (layoutCounter.get() + 1) + strings[16]);
      }

      layoutCounter.set(layoutCounter.get() + 2);
      return row;
   }

   public static CheckRow addCheckRow(JPanel panel, String label, int rowIndex) {
      return addCheckRow(panel, label, rowIndex, "", "", "", true, true);
   }

   public static CheckRow addCheckRow(JPanel panel, String label, int rowIndex, String value1, String value2, String value3, boolean mainChecked, boolean extraChecked) {
      CheckRow row = new CheckRow();
      row.name = label;
      row.checkBox = new JCheckBox(label, false);
      row.checkBox.setSelected(mainChecked);
      row.subCheckBox = new JCheckBox(strings[1], false);
      row.subCheckBox.setSelected(extraChecked);
      JLabel extraLabel = new JLabel(strings[6]);
      extraLabel.setEnabled(false);
      row.field1 = new JTextField(value1);
      row.field1.setColumns(10);
      row.field1.setEnabled(false);
      row.field2 = new JTextField(value2);
      row.field2.setColumns(10);
      row.field2.setEnabled(false);
      row.field3 = new JTextField(value3);
      row.field3.setColumns(10);
      row.field3.setEnabled(false);
      row.subCheckBox.addActionListener((ActionEvent e) -> {
         JCheckBox src = (JCheckBox)e.getSource();
         extraLabel.setEnabled(src.isSelected());
         row.field1.setEnabled(src.isSelected());
         row.field2.setEnabled(src.isSelected());
         row.field3.setEnabled(src.isSelected());
      });
      row.checkBox.addActionListener((ActionEvent e) -> {
         boolean checked = ((JCheckBox)e.getSource()).isSelected();
         row.subCheckBox.setEnabled(checked);
         row.subCheckBox.setSelected(false);
         if(!checked) {
            extraLabel.setEnabled(checked);
            row.field1.setEnabled(checked);
            row.field2.setEnabled(checked);
            row.field3.setEnabled(checked);
         }

      });
      panel.add(row.checkBox, strings[31] + rowIndex + strings[16]);
      if(extraChecked) {
         panel.add(row.subCheckBox, strings[26] + rowIndex + strings[16]);
         panel.add(extraLabel, strings[12] + rowIndex + strings[16]);
         panel.add(row.field1, strings[25] + rowIndex + strings[16]);
         panel.add(row.field2, strings[18] + rowIndex + strings[16]);
         panel.add(row.field3, strings[22] + rowIndex + strings[16]);
      }

      return row;
   }

   public static void collectValues(CheckRow row, SliderParam param) {
      if(row == null || param == null) {
         return;
      }

      boolean mainChecked = row.checkBox.isSelected();
      boolean extraChecked = row.subCheckBox.isSelected();
      String name = row.name;
      float val1 = row.field1.getText().isBlank()? param.value1:Float.parseFloat(row.field1.getText());
      float val2 = row.field2.getText().isBlank()? param.value2:Float.parseFloat(row.field2.getText());
      float val3 = row.field3.getText().isBlank()? param.value3:Float.parseFloat(row.field3.getText());
      param.setValues(name, mainChecked, extraChecked, val1, val2, val3);
   }

   public static void populateRow(SliderParam param, CheckRow row) {
      row.checkBox.setSelected(param.enabled);
      row.subCheckBox.setSelected(param.subEnabled);
      row.field1.setText("" + param.value1);
      row.field2.setText("" + param.value2);
      row.field3.setText("" + param.value3);
      row.subCheckBox.setEnabled(false);
      row.field1.setEnabled(false);
      row.field2.setEnabled(false);
      row.field3.setEnabled(false);
      if(param.enabled) {
         row.subCheckBox.setEnabled(true);
         if(param.subEnabled) {
            row.field1.setEnabled(true);
            row.field2.setEnabled(true);
            row.field3.setEnabled(true);
         }
      }

   }

   public static String formatDuration(long durationMs) {
      long days = (long)((double)durationMs / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.DAY));
      long remainder = (long)((double)durationMs % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.DAY));
      long hours = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.HOURS));
      remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.HOURS));
      long minutes = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MINUTES));
      remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MINUTES));
      long seconds = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.SECONDS));
      remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.SECONDS));
      long ms = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MILLISECONDS));
      remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MILLISECONDS));
      String result = "" + ((days != 0L)?days + strings[11]:EMPTY) + ((hours != 0L)?hours + strings[2]:EMPTY) + ((minutes != 0L)?minutes + strings[27]:EMPTY) + ((seconds != 0L)?seconds + strings[14]:EMPTY) + ((ms != 0L)?ms + strings[21]:EMPTY);
      if(AppState.getCurrent() == null) {
         setToken(EMPTY);
      }

      return result;
   }

   public static TimeUnit2 largestUnit(long durationMs) {
      TimeUnit2 unit = TimeUnit2.SECONDS;
      long days = (long)((double)durationMs / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.DAY));
      long remainder = (long)((double)durationMs % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.DAY));
      if(days != 0L) {
         unit = TimeUnit2.DAY;
         return unit;
      } else {
         long hours = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.HOURS));
         remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.HOURS));
         if(hours != 0L) {
            unit = TimeUnit2.HOURS;
            return unit;
         } else {
            long minutes = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MINUTES));
            remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MINUTES));
            if(minutes != 0L) {
               unit = TimeUnit2.MINUTES;
               return unit;
            } else {
               long seconds = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.SECONDS));
               remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.SECONDS));
               if(seconds != 0L) {
                  unit = TimeUnit2.SECONDS;
                  return unit;
               } else {
                  long ms = (long)((double)remainder / TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MILLISECONDS));
                  remainder = (long)((double)remainder % TimeUnit2.toMillis(Integer.valueOf(1), TimeUnit2.MILLISECONDS));
                  if(ms != 0L) {
                     unit = TimeUnit2.MILLISECONDS;
                  }

                  return unit;
               }
            }
         }
      }
   }

   public static void parseDateInto(String dateStr, Calendar calendar) {
      SimpleDateFormat fullFormat = new SimpleDateFormat(strings[30], Locale.FRANCE);
      Date parsed = new Date();

      try {
         parsed = fullFormat.parse(dateStr);
         calendar.setTime(parsed);
      } catch (ParseException fullError) {
         SimpleDateFormat shortFormat = new SimpleDateFormat(strings[3], Locale.FRANCE);

         try {
            parsed = shortFormat.parse(dateStr);
            calendar.setTime(parsed);
         } catch (ParseException shortError) {
            String[] tokens = dateStr.split(" ")[1].split(strings[32]);
            calendar.set(Integer.parseInt(strings[19] + tokens[2]), Integer.parseInt(tokens[1]) - 1, Integer.parseInt(tokens[0]));
            calendar.get(2);
            calendar.get(11);
            calendar.get(1);
            calendar.get(5);
         }

      }
   }

   public static String formatCalendar(Calendar calendar) {
      String text = "";
      int month = calendar.get(2) + 1;
      int year = calendar.get(1);
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      return text + (day < 10?"":"") + day + "" + (month < 10?"":"") + month + "" + year + (hour < 10?strings[28]:" ") + hour + "" + (minute < 10?"":"") + minute;
   }

   public static boolean writeMap(DataOutputStream out, HashMap<String, Integer> map) {
      TreeMap sortedMap = new TreeMap();
      Iterator entryIter = map.entrySet().iterator();

      while(entryIter.hasNext()) {
         Map.Entry entry = (Map.Entry)entryIter.next();
         sortedMap.put(entry.getValue(), entry.getKey());
      }

      try {
         String text = "";
         Iterator sortedIter = sortedMap.entrySet().iterator();

         while(sortedIter.hasNext()) {
            Map.Entry entry = (Map.Entry)sortedIter.next();
            ((Integer)entry.getKey()).intValue();
            text = text + (String)entry.getValue();
            text = text + "";
         }

         out.writeBytes(text + "\n");
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }

      return true;
   }

   public static boolean writeHeader(DataOutputStream out) {
      try {
         String text = "";
         text = text + strings[24];
         text = text + "";
         text = text + strings[34];
         text = text + "";
         text = text + strings[13];
         text = text + "";
         text = text + strings[10];
         text = text + "";
         text = text + strings[5];
         text = text + "";
         out.writeBytes(text + "\n");
      } catch (Exception e) {
         Log.logger.debug(Log.stackTrace(e));
      }

      return true;
   }

   @Deprecated
   public static Matrix4 computeTransform(double p1x, double p1y, double p2x, double p2y, double radius, double rotation) {
      float p1x_f = (float)p1x;
      float p1y_f = (float)p1y;
      float p2x_f = (float)p2x;
      float p2y_f = (float)p2y;
      float distance = (float)radius;
      float dx = p2x_f - p1x_f;
      float dy = p2y_f - p1y_f;
      float l = (float)Math.sqrt((double)(dx * dx + dy * dy));
      float h = (l - dy) / distance;
      float c = 0.0F;
      float s = 0.0F;
      Matrix4 matrix = new Matrix4();
      matrix.setIdentity();
      if(rotation <= h) {
         double dy2 = dy + rotation * distance;
         float dxTerm = (float)Math.sqrt((double)(l * l) - dy2 * dy2);
         c = (dy * (dx - dxTerm) + (float)rotation * distance * dx) / (l * l);
         s = (dxTerm + c * dy) / dx;
         if(getToken() == null) {
            c = dx / l;
            s = dy / l;
         }
      } else {
         c = dx / l;
         s = dy / l;
      }

      matrix.m00 = s;
      matrix.m01 = -c;
      matrix.m10 = c;
      matrix.m11 = s;
      float tx = p2x_f * (1.0F - s) + p2y_f * c;
      float ty = p2y_f * (1.0F - s) - p2x_f * c;
      matrix.m03 = tx;
      matrix.m13 = ty;
      return matrix;
   }

   @Deprecated
   public static Matrix4 buildSegmentTransform(Vector33 p1, Vector33 p2, Vector32 ex, Vector32 ey, double radius, double rotation, boolean inverse) {
      Vector32 ez = VectorMath.cross(ex, ey);
      Matrix4 localToWorld = new Matrix4();
      localToWorld.setIdentity();
      localToWorld.m00 = ex.x;
      localToWorld.m01 = ex.y;
      localToWorld.m02 = ex.z;
      localToWorld.m10 = ey.x;
      localToWorld.m11 = ey.y;
      localToWorld.m12 = ey.z;
      localToWorld.m20 = ez.x;
      localToWorld.m21 = ez.y;
      localToWorld.m22 = ez.z;
      Matrix4 worldToLocal = new Matrix4(localToWorld);
      worldToLocal.invert();
      double lp1x = localToWorld.m00 * p1.x + localToWorld.m01 * p1.y + localToWorld.m02 * p1.z;
      double lp1y = localToWorld.m10 * p1.x + localToWorld.m11 * p1.y + localToWorld.m12 * p1.z;
      double lp2x = localToWorld.m00 * p2.x + localToWorld.m01 * p2.y + localToWorld.m02 * p2.z;
      double lp2y = localToWorld.m10 * p2.x + localToWorld.m11 * p2.y + localToWorld.m12 * p2.z;
      double adjustedRotation = inverse?1.0D - rotation:rotation;
      Matrix4 localTransform = computeTransform(lp1x, lp1y, lp2x, lp2y, radius, adjustedRotation);
      if(inverse) {
         Matrix4 inverseRef = computeTransform(lp1x, lp1y, lp2x, lp2y, radius, 1.0D);
         Matrix4 inverseTransform = new Matrix4(inverseRef);
         inverseTransform.invert();
         localTransform.mul(inverseTransform);
      }

      Matrix4 result = new Matrix4();
      result.setIdentity();
      result.mul(worldToLocal);
      result.mul(localTransform);
      result.mul(localToWorld);
      if(getToken() == null) {
         AppState.setState(new int[5]);
      }

      return result;
   }

   // decodes the packed string table
   static {
      String[] decoded = new String[35];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0007';
      setToken("");
      int offset = -1;
      outer:
      while(true) {
         int key = 21;
         ++offset;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while(true) {
            char[] chars = chunk.toCharArray();
            int pos = 0;
            // chunks of at most one char are decoded once before the length is checked
            boolean checkLength = chars.length > 1;
            while(!checkLength || pos < chars.length) {
               int mask;
               switch(pos % 7) {
               case 0:
                  mask = 44;
                  break;
               case 1:
                  mask = 99;
                  break;
               case 2:
                  mask = 65;
                  break;
               case 3:
                  mask = 87;
                  break;
               case 4:
                  mask = 80;
                  break;
               case 5:
                  mask = 84;
                  break;
               default:
                  mask = 53;
                  break;
               }
               chars[pos] = (char)(chars[pos] ^ (key ^ mask));
               ++pos;
               checkLength = true;
            }

            String value = new String(chars).intern();
            switch(stage) {
            case 0:
               decoded[count++] = value;
               if((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  break;
               }

               strings = decoded;
               break outer;
            default:
               decoded[count++] = value;
               if((offset += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(offset);
                  continue outer;
               }

               packed = "";
               packedLength = packed.length();
               chunkLength = '\u0007';
               offset = -1;
               break;
            }

            key = 90;
            ++offset;
            chunk = packed.substring(offset, offset + chunkLength);
            stage = 0;
         }
      }
   }

   public static void setToken(String token) {
      NumberFormat2.token = token;
   }

   public static String getToken() {
      return token;
   }

  
}

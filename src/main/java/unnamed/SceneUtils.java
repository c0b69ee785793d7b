/*
 * Keeps a project's nodes in step with edits: refreshNode rebuilds import-backed nodes before
 * replacing and saving them, removeNode drops a node and its import registration, and
 * applyTransform applies a device layer's transform to a document. Each method does nothing when a
 * required argument is null.
 */
package unnamed;

import geometry.Matrix4;
import geometry.Transform;

import java.util.List;

import org.jogamp.java3d.Transform3D;

public class SceneUtils {
   public static void refreshNode(Project2 project, Document2 node) {
      if(project != null) {
         if(node != null) {
            Object newNode = null;
            if(node instanceof ImportOptions) {
               ImportOptions importNode = (ImportOptions)node;
               boolean forceReload = true;
               NodeOptions options = null;
               // The rebuilt node takes the transform of the source whose id the import node
               // holds.
               Transform mainLayer = project.findSource(importNode.getSourceId()).getTransform();
               if(importNode instanceof CollectionItem) {
                  CollectionItem collectionItem = (CollectionItem)importNode;
                  newNode = DocumentData.createFromCollection(collectionItem, mainLayer, node.getContext());
               } else {
                  // Any import node that is not a CollectionItem is cast to DataSet, so other
                  // ImportOptions types throw ClassCastException here.
                  DataSet dataSet = (DataSet)importNode;
                  newNode = DocumentData.createFromItem(dataSet.getItem(), mainLayer, true, node.getContext(), forceReload, options);
               }
            } else {
               // Non-import nodes are replaced and rewritten unchanged.
               newNode = node;
            }

            Document2 finalNode = (Document2)newNode;
            project.replaceNode(finalNode);
            project.getWorkspace().writeRecords(finalNode, true);
         }
      }
   }

   public static void removeNode(Project2 project, Document2 node) {
      if(project != null) {
         if(node != null) {
            List projectNodes = project.getObjects();
            // Nodes absent from the project list are ignored, so a second removal does nothing.
            if(projectNodes != null && projectNodes.contains(node)) {
               if(node instanceof ImportOptions) {
                  project.getImportRegistry().unregister((ImportOptions)node);
               }

               project.removeNode(node);
            }
         }
      }
   }

   public static void applyTransform(MainFrame2 main2, DeviceInfo device, Document3 picker) {
      if(main2 != null) {
         if(device != null) {
            Project2 controller = main2.getController();
            if(main2.getConfig() != null) {
               if(controller != null) {
                  Layer layer = device.getLayer();
                  Transform3D mapper = layer.getTransform();
                  Matrix4 matrix = new Matrix4();
                  // Copies the layer's 3D transform into a Matrix4, passed on with the layer scale
                  // narrowed to float.
                  mapper.get(matrix);
                  Project2.applyMatrix(matrix, (float)layer.getScale(), picker);
               }
            }
         }
      }
   }
}

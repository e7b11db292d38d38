/*
 * A CAD visitor that streams a model: the constructor writes the header at once, and each element
 * visited afterwards is passed to the importer. With face merging on, each B-rep body's faces are
 * converted here and every resulting item is written at once through addItem; otherwise the
 * importer takes the whole B-rep. A polygonal form is handed over in either case, and the importer
 * is told how many elements have been visited. Write failures surface as unchecked exceptions.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Body;
import cadex.ModelData_BodyList;
import cadex.ModelData_Model;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Transformation;

import geom.Matrix2;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

/**
 * Goes over the parts of a CAD model for the importer, which turns each into items, and writes the items to
 * the importer's stream: a header of the model's names, no node table, then the items one after another.
 */
public class ModelCollector extends ModelData_Model.ElementVisitor {

    private final CadModelImporter importer;
    private final ExportWriter writer;
    /** Whether the faces of a body that make one tube are taken as that tube. */
    private final boolean mergeFaces;
    /**
     * Count of elements visited so far; it starts at 0, so the first report is 1.
     */
    private int processed;

    /**
     * @param linkToCad whether the items keep the link to the CAD file
     * @param impostor the record that the model goes into
     */
    public ModelCollector(String file, boolean linkToCad, FileRecord impostor, boolean fastener, boolean addToLibrary,
            boolean isLibrarySpecified, Matrix2 transform, WindowManager session, CadModelImporter importer,
            boolean keepEdges, boolean mergeFaces, boolean skipDegenerate, ExportWriter writer, String outputName,
            String formatName, boolean ready) {
        this.importer = importer;
        this.writer = writer;
        this.mergeFaces = mergeFaces;
        // The header keeps only the file's base name, so a/b/part.step is recorded as part.step.
        PropertyMap header = new PropertyMap();
        header.put("source", new File(file).getName());
        header.put("output", outputName);
        header.put("format", formatName);
        header.put("linked", linkToCad);
        try {
            writer.writeProperties(header);
            // Written in the constructor, before the first Apply, so the stream always opens with
            // the header, 0 and false ahead of any item.
            writer.writeInt(0);
            writer.writeBoolean(false);
        } catch (IOException e) {
            // Rethrown unchecked with the IOException kept as its cause.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void Apply(ModelData_BRepRepresentation brep, ModelData_PolyRepresentation poly,
            ModelData_Transformation placement, ModelData_Appearance appearance) {
        // Merging applies only to a B-rep; the polygonal form is handled after either branch, so
        // an element with both forms has both handled.
        if (brep != null && mergeFaces) {
            ModelData_BodyList bodies = brep.Get();
            // Walks the bodies by index from 0 to Size minus 1.
            for (long i = 0; i < bodies.Size(); i++) {
                ModelData_Body body = bodies.Access(i);
                // a body that is no tube is written as it is meshed
                importer.convertBodyFaces(body, placement, brep.Appearance(body), importer.getBodyColor(brep, body))
                        .forEach(item -> addItem(item, null));
            }
        } else if (brep != null) {
            importer.addBRepRepresentation(brep, placement);
        }
        if (poly != null) {
            importer.addPolyRepresentation(poly, placement, appearance);
        }
        // Pre-increment: the first element reports 1, the tenth 10.
        importer.ReportProgress(++processed);
    }

    /** Writes the item to the stream, in the colour of its body where it has one. */
    public void addItem(Constrainable item, Color color) {
        // A null colour leaves the item's own colour; the merged path always passes null.
        if (color != null) {
            item.setColor(color, false, false);
        }
        try {
            // Items go to the stream as soon as they are made, so they follow the header in visit
            // order.
            writer.writeItem(item, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The image of the appearance's texture; the appearances of the CAD stand-in carry a colour alone. */
    public Path texturePath(ModelData_Appearance appearance) {
        // Always null, so no appearance yields a texture path.
        return null;
    }
}

package unnamed;

import geom.Point3;
import geom.Vec3;
import geom.Vector3;
import geom.Vector32;
import geom.Direction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;

public class StrokeGrouper {

    private Map<Frame2, PropertyMap> groups = new HashMap<>();

    private static final double distanceThreshold = 0.1;
    private static final double gapThreshold = 0.1;

    public StrokeGrouper() {}

    public StrokeGrouper(List<TubeShape> strokes) {
        if (Lists.isEmpty(strokes)) return;
        for (TubeShape strk: strokes) addStroke(strk);
    }

    public void addStroke(TubeShape strk) {

        if (strk == null) return;

        Point3 point = strk.getCenter(false);
        Point3 p0 = strk.getEndPoint(0,false);
        Point3 p1 = strk.getEndPoint(1,false);
        Vec3 nrml = strk.getNormal(false);
        double radius = strk.getDiameter(false)/2;

        if ((point == null) || (p0 == null)
            || (p1 == null) || (nrml == null)) return;

        boolean found = false;
        Frame2 frame = new Frame2(strk.getFrame());

        for(Map.Entry<Frame2,PropertyMap> e: groups.entrySet()) {

            Frame2         fr = e.getKey();
            PropertyMap core = e.getValue();

            List<TubeShape> strks = (ArrayList<TubeShape>) core.get(keys[5]);
            double rds = core.getDouble(keys[10],0.0);
            Frame2 frme = (Frame2)core.get(keys[6]);
            frme.normalize();
            Vec3 nrm  = frme.getAxis();

            if (!MathUtils.approxEqual(rds,radius) ||
                (Math.abs(AngleUtils.cosAngle(nrm,nrml)) < 0.8)) continue;

            List<Point3> points = new ArrayList<Point3>();
            points.add(p0); points.add(p1);

            for(TubeShape ts: strks) {
                points.add(ts.getEndPoint(0,false));
                points.add(ts.getEndPoint(1,false));
            }

            FitResult fRslt = PrincipalAxes.fitFrame(points,null);

            if ((fRslt == null) || (fRslt.axes == null) ||
                (fRslt.maxIndex < 0) || (fRslt.maxIndex >= 3)) continue;

            Vector3 sPLine = fRslt.axes[fRslt.maxIndex];
            if (sPLine == null) continue;

            Vector32 sPPoint = fRslt.centroid;
            if (sPPoint == null) continue;

            boolean collinear = true;

            for(Point3 p: points) {

                double dst = AngleUtils.distanceToLine(p,sPPoint,sPLine);

                if (dst > gapThreshold*rds) {
                    collinear = false;
                    break;
                }

            }

            if (collinear) {

                strks.add(strk);

                double avrg = 0;
                for(TubeShape t: strks)
                    avrg += t.getDiameter(false)*0.5;

                avrg /= strks.size();

                core.put(keys[10], Double.valueOf(avrg));

                Frame2 fr2 = new Frame2();
                fr2.setOrigin((Tuple3d) sPPoint);
                fr2.setAxis((Direction) sPLine, false);

                core.put(keys[6], fr2);

                found = true;
                break;
            }

        }

        if (!found) {

            PropertyMap core = new PropertyMap();

            List<TubeShape> strks = new ArrayList<TubeShape>();
            strks.add(strk);

            core.put(keys[5], strks);
            core.put(keys[10], Double.valueOf(radius));
            core.put(keys[6],frame);

            groups.put(frame,core);
        }
    }

    public List<PropertyMap> buildGroups() {

        List<PropertyMap> grpList = new ArrayList<PropertyMap>();

        for(Map.Entry<Frame2,PropertyMap> e: groups.entrySet()) {

            Frame2 fr = e.getKey();
            PropertyMap pMap = e.getValue();

            List<TubeShape> strks = (ArrayList<TubeShape>)pMap.get(keys[8]);

            double avrgrds = 0.0;
            pMap.getDouble(keys[2],avrgrds);

            Frame2 frme = (Frame2)pMap.get(keys[1]);
            frme.normalize();
            frme.getAxis();

            List<TubeShape> brdr = new ArrayList<TubeShape>();
            List<Double>    dsts = new ArrayList<Double>();

            for (TubeShape strk: strks) {

                Vector32 p0 = strk.getEnd(0,false);
                Vector32 p1 = strk.getEnd(1,false);
                Vector3  n  = strk.getDirection(false);

                double c = frme.dot(n.x,n.y,n.z);

                // flip strokes that point against the group axis
                if (c < 0) {
                    strk.setEnds(p1,p0,strk.getDiameter(false)*0.5);
                    strk.update();
                    p0 = strk.getEnd(0,false);
                    p1 = strk.getEnd(1,false);
                    n = strk.getDirection(false);
                }

                double dp0 = frme.depthOf(p0.x,p0.y,p0.z);
                double dp1 = frme.depthOf(p1.x,p1.y,p1.z);

                double dst = Math.min(dp0,dp1);

                int pos = -1;

                for(int i=0;i< brdr.size();i++) {
                    if (dst < dsts.get(i)) {
                        pos = i;
                        break;
                    }
                }

                if (pos != -1) {
                    brdr.add(pos, strk);
                    dsts.add(pos,dst);
                } else {
                    brdr.add(strk);
                    dsts.add(dst);
                }
            }

            int gap = 1;

            TubeShape last = brdr.get(0);
            Map<Object, List<TubeShape>> clstrs = new HashMap<>();

            List<TubeShape> group = new ArrayList<TubeShape>();
            group.add(last);

            clstrs.put(Integer.valueOf(gap++),group);

            for(int i=1;i<brdr.size();i++) {

                 TubeShape s = brdr.get(i);

                 Vector32 p0 = last.getEnd(1,false);
                 Vector32 p1 = s.getEnd(0,false);

                 double d0 = frme.depthOf(p0.x,p0.y,p0.z);
                 double d1 = frme.depthOf(p1.x,p1.y,p1.z);

                 if ((d1 - d0) < gapThreshold) {
                     group.add(s);
                 } else {
                     group = new ArrayList<TubeShape>();
                     group.add(s); clstrs.put(Integer.valueOf(gap++), group);
                 }

                 last = s;
            }

            List<PropertyMap> clstLst = new ArrayList<PropertyMap>();
            pMap.put(keys[4], clstLst);

            for(Map.Entry<Object,List<TubeShape>> c: clstrs.entrySet()) {

                List<TubeShape> clstr = c.getValue();

                Vector32 start = clstr.get(0).getEnd(0,false);
                Vector32 end   = clstr.get(clstr.size()-1).getEnd(1,false);

                double avrg = 0;

                for (TubeShape ts: clstr) avrg += ts.getDiameter(false)*0.5;
                avrg /= clstr.size();

                PropertyMap grp = new PropertyMap();

                grp.put(keys[0],Double.valueOf(avrg));
                grp.put(keys[9],start);
                grp.put(keys[7],end);
                grp.put(keys[3],clstr);

                clstLst.add(grp);
                grpList.add(grp);
            }
        }

        return grpList;
    }

    private static final String[] keys;

    static {

        String[] decoded = new String[11];
        int count = 0;

        // keys are stored as length-prefixed segments, XOR-encoded per chunk
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\n';
        int pos = -1;

        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + segmentLength), 75);
            if ((pos += segmentLength) >= dataLength) break;
            segmentLength = data.charAt(pos);
        }

        data = "";
        dataLength = "".length();
        segmentLength = '\u0002';
        pos = -1;

        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + segmentLength), 115);
            if ((pos += segmentLength) >= dataLength) break;
            segmentLength = data.charAt(pos);
        }

        keys = decoded;

    }

    private static String decode(String segment, int key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 64;
                    break;
                case 5:
                    mask = 59;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}

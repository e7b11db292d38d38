/*
 * Samples the dataset in a thin box around an origin and bins the sampled points into a grid of
 * 0.05 cells. In each cell it finds the top surface height and fits a feature to the points near
 * that height. It then collects the features in cells near the origin and orders their points by
 * angle to the main principal axis. The first and last of these become the two control points of a
 * spline built in the view. Graphs filled during sampling are cleared at the end, and the progress
 * bar is finished.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jogamp.vecmath.Tuple3d;

import geom.ClickPoint;
import geom.Direction;
import geom.Point2;
import geom.Vector2;
import geom.Vector3;
import geom.Vector32;

class PathBuilderWorker extends BackgroundTask
{
	private final Dataset source;
	private final ExternalResource project;
	private final Vector32 origin;
	private final Document3 view;
	
	PathBuilderWorker(ProgressBar progressBar, Dataset source, ExternalResource project, Vector32 origin, Document3 view)
	{
		super(progressBar);
		this.source = source;
		this.project = project;
		this.origin = origin;
		this.view = view;
	}
	@Override
	public Integer doInBackground()
	{
		int[] _hack = ConfigHolder.getFlags();
		super.doInBackground();
		ProgressBar progressBar = getProgressBar();
		ProgressBar.setMessage(progressBar, Messages.get(strings[1]));
		if (progressBar != null)
			progressBar.setIndeterminate(false);
	
		updateProgress(0);
		PathSampler co = new PathSampler(source, null, true, strings[3]);
		// The output folder under the project root is passed to ensureExists before fn, taken from
		// it, is used for the grid label path.
		Path p = project.getRootPath().resolve(strings[0]);
		AppPaths.ensureExists(p);
		String fn = p.toString();
		boolean ruler = true;
		Map<Integer, Graph> hullMap = new HashMap<>();
		double stepsize = 0.05;
		double test = 2.0;
		ExternalResource context = co.getContext();
		Frame2 frame = new Frame2();
		frame.setOrigin((Tuple3d) origin);
		frame.setDirection((Direction) AngleUtils.defaultDirection(), false);
		// The box is set in frame coordinates: x and y run from -1 to +1 (half of test 2.0), and z
		// runs from -0.025 to +0.025 (half of stepsize). This makes a thin slab centred on the
		// origin.
		Gradient2 base = ShapeFactory.create(frame, context, -test / 2.0, -test / 2.0, -stepsize / 2.0, +test / 2.0, +test / 2.0, +stepsize / 2.0, "", 0.0f, false, false, false, false, false);
		// Each sampled node is wrapped by DepthNode::new, and sampling fills hullMap, whose graphs
		// are cleared near the end.
		List<Node2> test3 = co.sample(base, (Function<Node2, Node2>) DepthNode::new, hullMap);
		if (!Lists.isEmpty(test3))
		{
			PickTool picker = new PickTool();
			List<Vector32> test4 = new ArrayList<>();
			for (Node2 node : test3)
			{
				Vector32 pos = frame.transform(node.getPosition());
				picker.add(pos);
				test4.add(pos);
			}
			// The bounds of the transformed points set the grid extent, and the lowest z becomes
			// the histogram base for every cell.
			double left = picker.getMin().x;
			double bottom = picker.getMin().y;
			double right = picker.getMax().x;
			double top = picker.getMax().y;
			double target = picker.getMin().z;
			// Cell counts round down and add one so the far edge is covered; a span of 0.12 gives
			// (int)(0.12 / 0.05) + 1 = 3 cells.
			Grid grid = new Grid(new ClickPoint((float)left, (float)bottom), (int)((right - left) / stepsize) + 1, (int)((top - bottom) / stepsize) + 1, stepsize, false);
			// Cell items are indices into test4, as the cell loop below reads them.
			grid.fill(test4, 1, null, false, false);
			List<Integer> target2 = new ArrayList<>();
			// slice fits
			grid.forEachCell(cell ->
			{
				int[] __hack = ConfigHolder.getFlags();
				List<Integer> items = cell.getItems();
				if (!Lists.isEmpty(items))
				{
					int yscale = 10;
					// The histogram has ten bins of stepsize / 10 = 0.005, and bin j is read back
					// below as height target + j * delta.
					double delta = stepsize / (double)yscale;
					Histogram histo = new Histogram(yscale, delta, target);
					for (int k : items)
					{
						Vector32 item = test4.get(k);
						histo.add(item.z);
					}
					int max = -1;
					Histogram filtered = histo.smooth(1, false, 0.2);
					if (filtered != null)
					{
						
						// Scanning from the top bin down leaves max at the highest non-empty
						// smoothed bin; it stays -1 if smoothing returned null or every bin is
						// empty.
						for (int j = yscale - 1; j >= 0; --j)
						{
							if (filtered.count(j) > 0)
							{
								max = j;
								break;
							}
						}							
					}
					if (max != -1)
					{
						// For example, max 7 gives val = target + 0.035, and only points within
						// 0.01 (0.2 × 0.05) of that height feed the fit.
						double val = target + max * delta;
						double thresh = 0.20 * stepsize;
						List<Vector32> test5 = new ArrayList<>();
						PickTool picker2 = new PickTool();
						for (int k : items)
						{
							Vector32 item = test4.get(k);
							double dist = Math.abs(item.z - val);
							if (dist < thresh)
							{
								target2.add(k);
								test5.add(item);
								picker2.add(item);
							}
						}
						Feature seis = Feature.fit(test5, 10, true);
						Vector3 dip = seis != null ? seis.normal : null;
						// Orients the fitted normal so its z is not negative.
						if (dip != null && dip.z < 0)
						{
							dip.negate();
						}
						// Cells whose max stayed -1 get no feature, and seis can also be null when
						// the fit fails.
						cell.setFeature(seis);
					}						
					
				}
			});
			grid.process();
			grid.update();
			if (ruler && fn != null)
				grid.label(fn + strings[7] + ImageFormat.JPG.getExtension(), 50, true);
			List<GridItem> targets = new ArrayList<>();
			GridItem ref = null;
			double refDist = Double.POSITIVE_INFINITY;
			double targetX = frame.projectX(origin);
			double targetY = frame.projectY(origin);
			Vector2 t_pos = grid.locate(targetX, targetY);
			// The origin is projected into frame x/y and located on the grid, and the indices
			// returned for its neighbourhood select buckets below.
			List<Integer> t_cells = grid.neighbors(t_pos.x, t_pos.y, 2, 2);
			if (!Lists.isEmpty(t_cells))
			{
				for (Integer i : t_cells)
				{
					List<GridItem> t_cell = grid.getBuckets().get(i);
					if (!Lists.isEmpty(t_cell))
					{
						for (GridItem z : t_cell)
						{
							if (z.getValue() instanceof Feature)
							{
								targets.add(z);
								Point2 cand = grid.project(z);
								double candX = cand.x;
								double candY = cand.y;
								// Squared distance is enough to compare candidates, so no square
								// root is taken.
								double candDist = (candX - targetX) * (candX - targetX) + (candY - targetY) * (candY - targetY);
								if (candDist < refDist)
								{
									refDist = candDist;
									ref = z;
								}								
							}
						}
					}
				}
			}
			Log.logger.debug(strings[4] + targets.size() + strings[6]);
			List<Vector32> vps = new ArrayList<>();
			// collect representative features
			for (GridItem z : targets)
			{
				if (z.getValue() instanceof Feature)
				{
					vps.add(((Feature)z.getValue()).points);
				}
			}
			// with no feature around the origin there is no path to build
			if (!vps.isEmpty())
			{
				// calculate principal axes for feature distribution
				FitResult res = PrincipalAxes.fitFrame(vps, null);
				// T is the principal axis selected by maxIndex, and every feature point is ranked
				// by its angle to it.
				Vector3 T = res.axes[res.maxIndex];
				List<Vector32> s_vals = new ArrayList<>();
				List<Double> s_dist = new ArrayList<>();
				// sort feature points by their angle to the principal axis
				for (Vector32 pivot : vps)
				{
					double ang = AngleUtils.angle(pivot.x, pivot.y, pivot.z, T.x, T.y, T.z);
					int posId = -1;
					// This is an insertion sort: each pivot goes before the first stored angle
					// larger than its own, or at the end. s_dist stays ascending in step with
					// s_vals, and equal angles keep their arrival order.
					for (int j = 0; j < s_dist.size(); ++j)
					{
						if (ang < s_dist.get(j))
						{
							posId = j;
							break;
						}
					}
					if (posId != -1)
					{
						s_vals.add(posId, pivot);
						s_dist.add(posId, ang);
					}
					else
					{
						s_vals.add(pivot);
						s_dist.add(ang);
					}
				}
				// vps is non-empty here, so s_vals has at least one entry; with a single feature
				// both ends are the same point.
				Vector32 m_plane = s_vals.get(0);
				Vector32 p_plane = s_vals.get(s_vals.size() - 1);
				Log.logger.debug(strings[2] + m_plane);
				Log.logger.debug(strings[5] + p_plane);
				SplineBuilder compose = new SplineBuilder(null, context);
				List<MetaNode3<Vector32>> frames = new ArrayList<>();
				// The two extreme points are converted into frame-local control frames for the
				// spline.
				frames.add(frame.toLocal(m_plane));
				frames.add(frame.toLocal(p_plane));
			
				compose.setPoints(frames);
				compose.build(view, null, true, false, true, true);
			}
		}
		// This runs whether or not sampling returned nodes, so graphs created during sampling are
		// always cleared.
		for (Map.Entry<Integer, Graph> night : hullMap.entrySet())
		{
			Graph ish = night.getValue();
			if (ish != null)
				ish.clear();
		}
		this.updateProgress(Math.min(0, 100));
		ProgressBar.finish(progressBar);
		return null;
	}
	
	private static final String[] strings;
	static
	{
		String[] strs = new String[8];
		// The count returned by the first unpack is where the second starts writing into the same
		// array of eight.
		int i = unpack("", 4, 77, strs, 0);
		unpack("", 25, 88, strs, i);
		strings = strs;
	}
	// splits a packed blob into length-prefixed chunks and decodes each one
	private static int unpack(String packed, int firstLength, int key, String[] out, int count)
	{
		int length = packed.length();
		int chunk = firstLength;
		int pos = -1;
		while (true)
		{
			++pos;
			out[count++] = decrypt(packed.substring(pos, pos + chunk), key);
			pos += chunk;
			if (pos >= length)
				return count;
			// The character after each chunk is read as the next chunk's length, and the ++pos at
			// the loop top skips it. For example, with firstLength 4 on an 11-character string, it
			// takes chars 0–3, reads char 4 as the next length (say 6), takes chars 5–10, and
			// stops at pos 11.
			chunk = packed.charAt(pos);
		}
	}
	// string decryption
	private static String decrypt(String str, int key)
	{
		char[] chars = str.toCharArray();
		int j = 0;
		do
		{
			// Each character is XORed with the key and with one of seven masks chosen by its index
			// mod 7, so the mask pattern repeats every seven characters.
			int mask;
			switch (j % 7)
			{
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 26;
					break;
			}
			chars[j] = (char)(chars[j] ^ key ^ mask);
			++j;
		}
		while (j < chars.length);
		return new String(chars).intern();
	}
}

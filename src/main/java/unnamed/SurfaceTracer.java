package unnamed;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import geom.Direction;
import geom.Point2;
import geom.Vector3;
import geom.Vector32;
import org.jogamp.vecmath.Tuple3d;

public class SurfaceTracer {

	/**
	 * Starts a {@link FitTask} for the dataset of the edge on the current face
	 * of the document's resource.
	 *
	 * @param	initDir	start position
	 * @param	doc		document
	 * @param	pb		progress bar
	 */
	public static void launchFit(Vector32 initDir, Document3 doc, ProgressBar pb)
	{
		// Any missing resource, face, edge or dataset, or a failed data check, returns before a
		// task is created, so nothing runs and no error is reported.
		ExternalResource rez = doc.getResource () ;
		if (rez == null) return ;

	    CellFace face = rez.getFace() ;

		if ( face == null ) return ;
		if ( !( face.getContent() instanceof PathEdge edge ) ) return ;

		Dataset dataset = edge.getDataset() ;						// get attached data set
		if ( dataset == null ) return ;

		List< PathEdge > edges = new ArrayList< PathEdge >() ;
		edges.add (edge) ;

		if ( !PickTool . check (dataset .getData( true )))
		{
			return ;
		}

		FitTask worker =
				new FitTask( pb, pb, dataset, rez, initDir, doc) ;

		worker . execute () ;
	}


	/**
	 * Starts a {@link PathBuilderWorker}.  Same checks as
	 * {@link #launchFit(Vector32, Document3, ProgressBar) launchFit}.
	 *
	 * @param	initDir	start position
	 * @param	doc		document
	 * @param	pb		progress bar
	 */
	public static void launchFitAlt(Vector32 initDir, Document3 doc, ProgressBar pb) {
		ExternalResource rez = doc.getResource () ;
		if (rez == null) return ;

		CellFace face = rez.getFace() ;

		if ( face == null ) return ;
		if ( !( face.getContent() instanceof PathEdge edge ) ) return ;

		Dataset dataset = edge.getDataset() ;						// get attached data set
		if ( dataset == null ) return ;

		List< PathEdge > edges = new ArrayList< PathEdge >() ;
		edges.add (edge) ;

		if ( !PickTool . check(dataset .getData( true ))) {
			return ;
		}
		// The only difference from launchFit is the worker class started.
		PathBuilderWorker pb1 = new PathBuilderWorker(pb, dataset, rez, initDir, doc);
		pb1.execute();
	}


	/**
	 *	Repeatedly finds the next frame from the current position and appends it
	 *	to the chain, until no further frame is found.
	 *
	 *	@param	pos			start position
	 *	@param	prevframe	previous frame, or null
	 *	@param	points		frames of the chain
	 *	@param	pos_attach	true to append frames at the end, false to prepend
	 *						them reversed
	 *	@param	cs			shape showing the chain, or null
	 *	@return		shape showing the chain
	 */
	private static Constrainable traceChain(Vector32 pos, Frame2 prevframe,
		PathSampler startSampler, double capStep,
		List< Frame2 > points, boolean pos_attach, Constrainable cs, Document3 doc) {
		
		int i = 0 ;
		boolean bLoopEnd = false ;
		do {
			i++ ;

			// The loop ends only when findNextPoint returns null, so termination relies on its
			// rejections: empty sample, bend over the angle limit, or too short a step.
			Frame2 newframe = findNextPoint(pos, startSampler, startSampler.getResource(), prevframe, capStep) ;
			if ( newframe == null )
			{				
				bLoopEnd = true ;
				break ;
			}

			cs = appendToChain(newframe, points, pos_attach, cs, doc);
			prevframe = newframe;

			pos = AngleUtils.offset(prevframe.getPosition(), prevframe.getDirection(), capStep) ;	// prepare for next loop
		} while ( !bLoopEnd ) ;
		
		return cs;
	}

	
	/**
	 * Append a frame to a chain of frames.  The frame is appended at the end,
	 * or a reversed copy of it is inserted at the start.
	 * <p>
	 * Once the chain has at least two frames, its positions are shown as a
	 * {@link PolylineShape}, which is created if <code>cs==null</code>.
	 * </p>
	 * @param	fr		current {@link Frame2}
	 * @param	ps		frames of the chain
	 * @param	pos_attach	true == frame is the end of the chain
	 * @param	cs		shape showing the chain, or null
	 * @return		shape showing the chain
	 */
	private static Constrainable appendToChain(Frame2 fr, List<Frame2> ps,
		boolean pos_attach, Constrainable cs, Document3 doc)
	{
		if (fr != null)
		{
			if (pos_attach) {
				ps.add(fr);
			}
			else {
				// A reversed copy is inserted, because the caller keeps the original frame as the
				// previous frame for its next step; reversing it in place would flip the walking
				// direction.
				Frame2 fr1 = new Frame2(fr);
				fr1.reverse();
				ps.add(0,fr1);
			}
			
			// A single frame is not drawn. The shape is created once, at the second frame, and its
			// path is then rebuilt from every position on each append.
			if (ps.size() >= 2)
			{				
				if (cs == null){
					cs = new PolylineShape(null, doc.getResource());
					List<Point2> polyPs = new ArrayList<Point2>();
					double rings = 0.12;
					double rings1 = 0.16;
					// The outline is a closed trapezoid: 0.04 wide at y = -0.16 and 0.12 wide at y
					// = 0.
					polyPs.add(new Point2(-rings/6.0,-rings1));
					polyPs.add(new Point2(rings/6.0,-rings1));
					polyPs.add(new Point2(rings/2.0,0.0));
					polyPs.add(new Point2(-rings/2.0,0.0));
					((PolylineShape)cs).setOutline(polyPs);
					((PolylineShape)cs).closeOutline();
					cs.attach(doc, null, true, true, true, true);
				}
   				List<Vector32> listVec = new ArrayList<Vector32>();
				for (Frame2 frame : ps) { listVec.add(frame.getPosition()); }
				((PolylineShape)cs).setPath(listVec,0.06);
				cs.updateGeometry();
				cs.updateView();
				cs.markChanged(ChangeType.RECALCULATE_SHAPE, true);
			}
		}
		return cs;
	}


	private static Constrainable buildChain(PathSampler startSampler, Vector32 startDir, Document3 doc){
		Constrainable cs = null;
		Frame2 prevframe = null;
		List<Frame2> points = new ArrayList<Frame2>();
		// Start from the given position
		cs = traceChain(new Vector32(startDir), prevframe, startSampler, .5, points, true, cs, doc);
		// Now walk back from the first frame
		if (!Lists.isEmpty(points)){
			// The first frame is copied and reversed, so the second walk starts one 0.5 step
			// behind the chain's start and moves the opposite way.
			prevframe = new Frame2(points.get(0));
			prevframe.reverse();
			startDir = AngleUtils.offset(prevframe.getPosition(), prevframe.getDirection(), .5) ;	// prepare for next loop
		}
		else{
			// With no frames found, the second walk repeats the first from the same start with no
			// previous frame.
			prevframe = null;
			startDir = new Vector32(startDir);
		}

		// With pos_attach false, each frame is prepended reversed, so the list stays in forward
		// order.
		cs = traceChain(startDir, prevframe, startSampler, .5, points, false, cs, doc);
		if (cs != null){ cs.setActive(false);	}
		return cs;
	}
	
	
	static private Frame2 findNextPoint(Vector32 pos,
			PathSampler sampler,
			ExternalResource rez,
			Frame2 lastFrame,
			final double STEP)
	{
		final double startL = 0.8; final double startW = 0.5 ; final double HW = startW / 2 ; final double LOB = 0.5;
		
		Constrainable bb2 = null;
		if (lastFrame != null){
			Frame2 fr1 = new Frame2(lastFrame);
			// The box sits at the new position but keeps the previous frame's orientation.
			fr1.setPosition((Tuple3d) pos) ;
			bb2 = ShapeFactory.createBox(fr1, rez, startL, HW, LOB) ;		
		}
		else{
			bb2 = new TubeShape(null, rez);
			Vector3 up = new Vector3(0,1,0);
			Vector32 p1 = AngleUtils.offset(pos, up, -0.5*startW);
			Vector32 p2 = AngleUtils.offset(pos, up, 0.5*startW);
			((TubeShape)bb2).setAxis(p1,p2,startL);
			bb2.finishShape();
		}
		
		List<Node2> ps2 = sampler.sample(bb2, SampleNode::new);
		
		if (Lists.isEmpty(ps2)) return null;		// nothing sampled

		// Create a histogram of the point heights around the start position
		
		final double HISTOSTEP =0.025;
		// 0.5 / 0.025 gives 20 bins; starting at pos.y - 0.25, they cover pos.y ± 0.25.
		int HCAPCT = (int)(startW / HISTOSTEP);		// number of bins
		
		double histoStart = pos.y - (0.5*startW);
		Histogram h = new Histogram(HCAPCT, HISTOSTEP, histoStart) ;
		for (Node2 p : ps2){
			h.add(p.getHeight()) ;
		}
	
		h = h.smooth(1, true, 0.05) ;
		// Take the highest non-empty bin
		double maxBinPos = Double.POSITIVE_INFINITY;
		// The scan runs from the top bin down, so the highest occupied height wins, not the most
		// populated one.
		for (int j = HCAPCT-1; j >=0; j--) {
			if (h.count(j) > 0) {
				// For bin 19 this is pos.y - 0.25 + 19.5 * 0.025 = pos.y + 0.2375.
				maxBinPos = histoStart+ ((j+0.5)*HISTOSTEP);
				break;
			}
		}
		if (maxBinPos == Double.POSITIVE_INFINITY) return null;
		
		List<Node2> ps3 = new ArrayList<Node2>() ;

		for (Node2 p : ps2){
			// Only heights within one bin width of that centre are kept, a band 0.05 wide.
			if (Math.abs(maxBinPos - p.getHeight()) < HISTOSTEP){
				ps3.add(p);
			}
		}
		
		if (Lists.isEmpty(ps3)) return null;
		FitResult fr = PrincipalAxes.fitFrame(ps3, null) ;
		Vector3 v = new Vector3(fr.axes[fr.maxIndex]) ;
		double maxCurvatureAngle = 2.5; //degrees between tangents
		// The cosine of 2.5 degrees is about 0.99905.
		double maxCurvatureCos = Math.cos(AngleUtils.toRadians(maxCurvatureAngle));
		Vector3 prevTan = null;
		if (lastFrame!= null){
			prevTan = lastFrame.getDirection();
		}
		if (prevTan != null){
			if (AngleUtils.withinAngle( v, prevTan, maxCurvatureCos, true) == false) return null;	// that's the MAXIMUM ANGLE
			// Keep the direction pointing the same way as the previous one
			if (AngleUtils.dot(v, prevTan) < 0) v.negate();
		}

		// Check to see if we've barely moved forward
		Vector32 newPos = fr.centroid;
		// A null here also ends the walk in traceChain.
		if (lastFrame!= null && AngleUtils.distance(lastFrame.getPosition(), newPos) < Tolerances.minStep) return null;
		Frame2 fr2 = new Frame2();
		fr2.setPosition((Tuple3d) newPos); fr2.setDirection((Direction) v, false);
		return fr2;
	}

	/** Traces the chain of frames along a data set's nodes from a start, and shows it as a line in the document. */
	static class FitTask extends BackgroundTask {

		private final Dataset dataset;
		private final ExternalResource resource;
		private final Vector32 start;
		private final Document3 document;

		/** @param listener what is told of the task's progress besides the bar, or the bar itself */
		FitTask(ProgressBar progressBar, PropertyChangeListener listener, Dataset dataset, ExternalResource resource,
				Vector32 start, Document3 document) {
			super(progressBar);
			if (listener != null && listener != progressBar) {
				addPropertyChangeListener(listener);
			}
			this.dataset = dataset;
			this.resource = resource;
			this.start = start;
			this.document = document;
		}

		@Override
		public Integer doInBackground() {
			super.doInBackground();
			PathSampler sampler = new PathSampler(dataset, resource, true, document.getTitle());
			buildChain(sampler, start, document);
			dataset.graphs().release(true);
			updateProgress(100);
			ProgressBar.finish(getProgressBar());
			return null;
		}
	}
}

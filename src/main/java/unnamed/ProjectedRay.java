package unnamed;

import annotations.Fluent;
import annotations.NonNull;
import annotations.Nullable;

import geom.Matrix2;
import geom.Point2;
import geom.Positionable;
import geom.Vector3;
import geom.Vector32;

/**
 * A projection made of up to two points, each paired with a direction vector.
 * 
 * @see Vector3
 * @see Vector32
 */
public class ProjectedRay 
{
	/** The first point of this projection. */
	public Vector32 startPoint =  null;
	
	/** The second point of this projection. */
	public Vector32 endPoint =  null;
	
	/** The direction paired with {@link #startPoint}. */
	public Vector3 startVector =  null;
	
	/** The direction paired with {@link #endPoint}. */
	public Vector3 endVector =  null;
	
	/** @return a {@link Vector32} from the {@link #startVector} and {@link #startPoint} */
	public Vector32 getFirstSegment()
	{
		if (this.startPoint != null && this.startVector != null)
			return AngleUtils.offsetPoint(this.startPoint, this.startVector);
		else
			return null;
	}

	/** @return a {@link Vector32} from the {@link #endVector} and {@link #endPoint} */
	public Vector32 getSecondSegment()
	{
		if (this.endPoint != null && this.endVector != null)
			return AngleUtils.offsetPoint(this.endPoint, this.endVector);
		else
			return null;
	}
	
	/** Initializes from a start point and a start direction.
	 * 
	 * @param around
	 * @param toward
	 */
	public ProjectedRay(@NonNull Positionable around, @NonNull Positionable toward)
	{
		this.startPoint = around.asPoint();
		this.startVector = toward.asDirection();
	}	

	/**
	 * Builds the projection of the given screen points through the constraint.
	 * <p>
	 * If the value of <tt>c</tt> is <tt>null</tt> then this will return immediately.
	 * </p>
	 * 
	 * @param c - the constraint providing the projection
	 * @param from - an optional second point to project
	 * @param to - the point to project
	 * @param index - an optional document the results are converted through
	 */
	public ProjectedRay(@Nullable Constraint c, Point2 from, Point2 to, Document4 index)
	{
		if (c == null) return;
		
		build(c, from, to, index);		
	}
	
	/** Performs the actual building. Called from the constructor. */
	private void build(Constraint c, Point2 from, Point2 to, Document4 index)
	{ 		
		 switch(c.getProjection())
		 { 					
			case ORTHOGRAPHIC   : 
				{
					Vector3 dir = new Vector3();
					Vector3 unimportant = new Vector3();
									   
					c.getViewVectors(dir, new Vector32(), unimportant, null);
					 												
					startVector = dir;
					endVector   = new Vector3(dir);
					
					if (from != null) endPoint = c.pointAt((int)from.x, (int)from.y);
					startPoint = c.pointAt((int)to.x, (int)to.y); 
					
					break; 
				}
			case PERSPECTIVE :
			default :
				if (from != null) endVector   = c.rayAt((int)from.x, (int)from.y, (Document4) null);				
				startVector = c.rayAt((int)to.x, (int)to.y, (Document4) null); 
				endPoint = c.getEye(null);	
				startPoint =   new Vector32(endPoint);
				break;			
		 }
			
		 if (index != null && index.isPlaced())
		 {
			 startPoint  = Document4.toModel(startPoint, index);
			 endPoint    = Document4.toModel(endPoint, index);
			 startVector = Document4.toModel(startVector, index);
			 endVector   = Document4.toModel(endVector, index);
		 }
	}
	
	/**
	 * Produces a new projection with all points and directions converted through the given resource.
	 * 
	 * @param inverter
	 * @return this when <tt>inverter</tt> is <tt>null</tt>, otherwise the new projection
	 */
	public @Fluent ProjectedRay transformed(@Nullable ExternalResource inverter)
	{
		if (inverter == null)
			return this;
		
		ProjectedRay ray = new ProjectedRay
		(
			Document4.toModel(this.startPoint, inverter),
			Document4.toModel(this.startVector, inverter)
		);
		
		ray.endPoint = Document4.toModel(this.endPoint, inverter);
		ray.endVector = Document4.toModel(this.endVector, inverter);
		
		return ray;
	}
	
	/**
	 * Applies the matrix to the points and direction vectors, normalizing the directions. Mutates those values.
	 * 
	 * @param m - the matrix to apply
	 */
	public void applyTo(@Nullable Matrix2 m)
	{
		if (m == null)
			return;
		
		if (this.startPoint != null) m.transform(this.startPoint);
		if (this.endPoint   != null) m.transform(this.endPoint);
		
		if (this.startVector != null) 
		{
			m.transform(this.startVector);
			this.startVector.normalize();
		}
		if (this.endVector   != null) 
		{
			m.transform(this.endVector);
			this.endVector.normalize();
		}		
	}

} /* ProjectedRay */

// Net mesh (app.level.RopeNet): a_position and a_texCoord come from the mesh; a_color is not in
// the mesh, so it keeps the constant value MatchScreen2 sets with setAttributef (white).
attribute vec4 a_position;
attribute vec2 a_texCoord;
attribute vec4 a_color;

uniform mat4 u_projTrans;

varying vec4 v_color;
varying vec2 v_texCoord;

void main() {
    v_color = a_color;
    v_texCoord = a_texCoord;
    gl_Position = u_projTrans * a_position;
}
